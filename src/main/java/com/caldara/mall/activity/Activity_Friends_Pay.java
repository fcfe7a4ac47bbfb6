/*
 * Pay-for-me screen that shows the MONEY extra as the amount. Its button only shows a toast, and
 * the title bar's left button closes the screen.
 */
package com.caldara.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldara.mall.R;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_friends_pay)
public class Activity_Friends_Pay extends BaseAppCompatActivity {
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.tv_money)
    TextView money;
    private Intent intent;
    private String gainMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // The value is null when the MONEY extra is missing.
        gainMoney = intent.getStringExtra("MONEY");
        init();
    }

    private void init() {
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
        // "".equals(null) is false, so a missing amount still reaches setText. An empty string
        // keeps the layout's default text.
        if (!"".equals(gainMoney)) {
            money.setText(gainMoney);
        }
    }

    @Event(R.id.btn)
    private void BtnEventClick(View v) {
        Toast.makeText(getApplicationContext(), "发起代付请求", Toast.LENGTH_SHORT).show();
    }
}
