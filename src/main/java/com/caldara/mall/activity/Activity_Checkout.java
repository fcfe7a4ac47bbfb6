/*
 * Checkout screen that copies the amount, payment serial, cart flag, item count and kind count
 * from intent extras into fields, then shows them. A tap on one of three payment options starts
 * GetPay.request with a channel name. The screen closes itself when a FINISHPAY event arrives on
 * the main thread.
 */
package com.caldara.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._news.kutils.Utils;
import com.caldara.mall.pay.m.GetPay;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.views.View_TitleBar_Img;
import com.caldara.mall.views.View_UpDown_Text_Image;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_checkout)
public class Activity_Checkout extends BaseAppCompatActivity {
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.tv_money)
    TextView tv_money;
    @ViewInject(R.id.tv_num)
    TextView tv_num;
    @ViewInject(R.id.quick)
    View_UpDown_Text_Image quickPay;
    @ViewInject(R.id.alipay)
    View_UpDown_Text_Image alipay;
    @ViewInject(R.id.weixin_pay)
    View_UpDown_Text_Image weixinPay;

    private Intent intent;
    private Bundle bundle;
    private Context context;

    private String Money;
    private String pay_sn;//支付编码串号
    private String num;
    /**
     * Passed through to GetPay unchanged.
     */
    private String is_cart;
    private String shop_state;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        intent = getIntent();
        // Every extra is read once here, and any of them may be null.
        Money = intent.getStringExtra("MONEY");
        pay_sn = intent.getStringExtra(MallConstant.PAY_SN);
        is_cart = intent.getStringExtra(MallConstant.IS_CART);
        LogPrint.xf("is_cart===" + is_cart);
        num = intent.getStringExtra(MallConstant.SHOP_NUM);
        shop_state = intent.getStringExtra(MallConstant.SHAOP_STATE);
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
                Toast.makeText(getApplicationContext(), "查看订单", Toast.LENGTH_SHORT).show();
                // Reassigning the intent field does not affect the extras, because they were
                // already copied into fields in onCreate.
                intent = new Intent(Activity_Checkout.this, Activity_Order_Detail.class);
                startActivity(intent);
            }

            @Override
            public void ibtn_right() {
                ;
            }
        });
        if (!"".equals(Money)) {
            tv_money.setText(Money);
        }
        if (!"".equals(num) && !"".equals(shop_state)) {
            // Example: shop_state "2" and num "3" show "2种3件".
            tv_num.setText(shop_state + "种" + num + "件");
        }
    }

    @Event({R.id.quick, R.id.alipay, R.id.weixin_pay})
    private void ViewEventClick(View v) {
        // Drops repeated fast taps so that one press cannot start several payment requests.
        if (Utils.isFastClick()) {
            return;
        }
        MallConstant.addTempView(this);
        GetPay getPayList = new GetPay();
        // The three buttons map to the channel names "unionpay", "alipay" and "wxpay". The same
        // pay_sn and is_cart go to each.
        switch (v.getId()) {
            case R.id.quick:
                getPayList.request(context, pay_sn, is_cart, "unionpay");
                break;
            case R.id.alipay:
                getPayList.request(context, pay_sn, is_cart, "alipay");
                break;
            case R.id.weixin_pay:
                getPayList.request(context, pay_sn, is_cart, "wxpay");
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if (intent != null && "FINISHPAY".equals(intent.getAction())) {
            // getBooleanExtra defaults to true, so a FINISHPAY intent without an isPay extra also
            // closes the screen. Only an explicit false keeps it open.
            if (intent.getBooleanExtra("isPay", true)) {
                finish();
            }
        }
    }
}
