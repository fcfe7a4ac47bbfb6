/*
 * Shows an order action screen whose title, visible sections and button labels depend on the order
 * status string passed in the launching intent. initView reads that status once into intentContent
 * and sets up the layout. BtnClickListent later uses the same field, plus which button was
 * pressed, to pick an action. Clicks arrive through the xUtils @Event handler, which relies on the
 * injection done in the base onCreate, and are forwarded as the injected field so they can be
 * compared by reference. Most actions only show a toast; after-sale and refund in the completed
 * state open other activities.
 */
package com.caldara.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.Activity_Apply_Refund;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单操作模式界面
 */
@ContentView(R.layout.activity_order_mode)
public class Activity_order_mode extends BaseAppCompatActivity{
    /**
     * These fields are filled by x.view().inject in the base onCreate, so they stay null until
     * super.onCreate returns.
     */
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.btn_one)
    Button btn_one;//再次购买
    @ViewInject(R.id.btn_two)
    Button btn_two;//售后服务
    @ViewInject(R.id.btn_tri)
    Button btn_tri;//申请退款
    @ViewInject(R.id.btn_for)
    Button btn_for;//删除订单

    /**
     * Pending-payment block; every handled status except TYPE1 hides it and shows ll_include2
     * instead.
     */
    @ViewInject(R.id.ll_include1)//待付款
            LinearLayout ll_include1;
    /**
     * bt_one and bt_two are shared across statuses: initView relabels them, and BtnClickListent
     * tells their meaning apart only by the status.
     */
    @ViewInject(R.id.bt_one)
    Button bt_one;
    @ViewInject(R.id.bt_two)
    Button bt_two;

    @ViewInject(R.id.ll_include2)//待收货
            LinearLayout ll_include2;
    @ViewInject(R.id.tv_one)
    TextView tv_one;//自动确认时间
    @ViewInject(R.id.tv_two)
    TextView tv_two;
    @ViewInject(R.id.ll_psfs)
    LinearLayout ll_psfs;//物流方式布局
    @ViewInject(R.id.ll_foot)
    LinearLayout ll_foot;//按钮布局
    @ViewInject(R.id.ll_foot1)
    LinearLayout ll_foot1;//已完成

    private Context mcontext;
    private Intent intent;
    /**
     * Status read once in initView; null when the extra is absent, and then no branch matches and
     * the XML defaults stay.
     */
    private String intentContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before initView, since it injects the content view and fields that initView
        // touches.
        super.onCreate(savedInstanceState);
        mcontext=this;
        initView();
    }

    private void initView() {

        intent=getIntent();
        intentContent= intent.getStringExtra(MallConstant.Order_Style);//订单状态
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {

            }
        });
        // TYPE1 keeps the XML layout as is and only changes the title.
        if (!"".equals(intentContent)&& MallConstant.TYPE1.equals(intentContent)){//待付款

            titleBarImg.setTv_titleText("等待付款");
        }else if (MallConstant.TYPE7.equals(intentContent)){//待收货

            // TYPE7 hides bt_two so confirm-receipt is the only button, and shows the receipt time
            // text.
            titleBarImg.setTv_titleText("收货操作");
            ll_include1.setVisibility(View.GONE);
            ll_include2.setVisibility(View.VISIBLE);

            bt_two.setVisibility(View.GONE);
            bt_one.setText(getString(R.string.qrsh));
            tv_one.setText(getString(R.string.sh_time));
        }else if (MallConstant.TYPE3.equals(intentContent)){//待收货

            titleBarImg.setTv_titleText("收货操作");
            ll_include1.setVisibility(View.GONE);
            ll_include2.setVisibility(View.VISIBLE);

            // TYPE3 hides the delivery-method row; the two buttons become remind and refund.
            ll_psfs.setVisibility(View.GONE);
            bt_one.setText(getString(R.string.remind));
            bt_two.setText(getString(R.string.refund));
            tv_one.setText(getString(R.string.automatic));
        }else if (MallConstant.TYPE5.equals(intentContent)){//待收货

            titleBarImg.setTv_titleText("收货操作");
            ll_include1.setVisibility(View.GONE);
            ll_include2.setVisibility(View.VISIBLE);

            // TYPE5 keeps both buttons: bt_two becomes extend and bt_one becomes confirm-receipt.
            bt_two.setText(getString(R.string.extend));
            bt_one.setText(getString(R.string.qrsh));
            tv_one.setText(getString(R.string.sh_time));
        }else if (MallConstant.TYPE6.equals(intentContent)){//已完成

            titleBarImg.setTv_titleText("购买完成");
            ll_include1.setVisibility(View.GONE);
            ll_include2.setVisibility(View.VISIBLE);
            // Swapping ll_foot for ll_foot1 replaces bt_one/bt_two with btn_one..btn_for, which
            // are the only buttons that act in TYPE6.
            ll_foot.setVisibility(View.GONE);
            ll_foot1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super; the title bar's left action routes here too.
        finish();
    }

    /**
     * xUtils binds this private method to clicks on these six ids.
     */
    @Event({R.id.btn_one,R.id.btn_two,R.id.btn_tri,R.id.btn_for,R.id.bt_one,R.id.bt_two})
    private void EventBtnClick(View v){
        // Maps the id back to the injected field so BtnClickListent can match with ==.
        switch (v.getId()){
            case R.id.btn_one:
                BtnClickListent(btn_one);
                break;
            case R.id.btn_two:
                BtnClickListent(btn_two);
                break;
            case R.id.btn_tri:
                BtnClickListent(btn_tri);
                break;
            case R.id.btn_for:
                BtnClickListent(btn_for);
                break;
            case R.id.bt_one:
                BtnClickListent(bt_one);
                break;
            case R.id.bt_two:
                BtnClickListent(bt_two);
                break;
        }
    }

    /**
     * The action comes from status and button together. Example: TYPE6 with btn_two toasts and
     * opens Activity_After_Sale; TYPE3 with bt_one matches no branch, so nothing happens.
     */
    private void BtnClickListent(View v) {
        if (!"".equals(intentContent)&& MallConstant.TYPE1.equals(intentContent)&&v==bt_one){//待付款,去付款
            ToastUtils.showShort("去付款");
        }else if (!"".equals(intentContent)&& MallConstant.TYPE1.equals(intentContent)&&v==bt_two){//待付款,取消订单
            ToastUtils.showShort("取消订单");
        }else if (!"".equals(intentContent)&& MallConstant.TYPE7.equals(intentContent)&&v==bt_one){//待收货,确认收货
            ToastUtils.showShort("确认收货");
        }else if (MallConstant.TYPE6.equals(intentContent)&&v==btn_one){//已完成,再次购买
            ToastUtils.showShort("再次购买");
        }else if (MallConstant.TYPE6.equals(intentContent)&&v==btn_two){//已完成,售后服务
            ToastUtils.showShort("售后服务");
            ToActivityUtil.toNextActivity(mcontext,Activity_After_Sale.class);

        }else if (MallConstant.TYPE6.equals(intentContent)&&v==btn_tri){//已完成,申请退款
            ToastUtils.showShort("申请退款");
            ToActivityUtil.toNextActivity(mcontext,Activity_Apply_Refund.class);
        }else if (MallConstant.TYPE6.equals(intentContent)&&v==btn_for){//已完成,删除订单
            ToastUtils.showShort("删除订单");
        }
    }
}
