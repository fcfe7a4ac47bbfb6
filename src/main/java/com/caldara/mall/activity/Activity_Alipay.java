/*
 * Alipay screen that shows the amount passed in the MONEY extra. The title bar's left button
 * closes it, and its other buttons do nothing.
 */
package com.caldara.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.views.View_TitleBar_Img;
import com.caldara.mall.views.View_TriText_Image;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_alipay)
public class Activity_Alipay extends BaseAppCompatActivity {

    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.tv_money)
    TextView tv_money;
    @ViewInject(R.id.alipay_account)
    View_TriText_Image account;
    @ViewInject(R.id.pay_style)
    View_TriText_Image pay_style;
    @ViewInject(R.id.order_detail)
    View_TriText_Image order_detail;

    private Intent intent;
    private String Money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // Read once in onCreate. The value is null when the launching intent has no MONEY extra.
        Money = intent.getStringExtra("MONEY");
        initView();
    }

    private void initView() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                finish();
            }

            @Override
            public void tv_right() {
                ;
            }

            @Override
            public void ibtn_right() {
                ;
            }
        });
        // A null Money passes this check because "".equals(null) is false, so it reaches setText.
        // An empty string leaves the layout's default text in place.
        if (!"".equals(Money)) {
            tv_money.setText(Money);
        }
    }
}
