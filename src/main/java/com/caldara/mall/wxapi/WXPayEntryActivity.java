/*
 * Receives the WeChat payment result, then confirms the order's payment with the server before
 * telling the user. handleIntent passes the incoming intent to the SDK, which calls onResp; an
 * error code of -1 ends at once, and any other code runs checkPay, which reads the pending payment
 * number from the static WxUtil.paySn. Each confirmation outcome clears that number and opens a
 * result dialog, and closing the dialog finishes the activity.
 */
package com.caldara.mall.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.Activity_My_Order;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.pay.m.GetPay;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.wxapi.utils.WxUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseAppCompatActivity implements
        IWXAPIEventHandler {

    private static final String TAG = "kenhe";

    private IWXAPI api;

    /**
     * These three codes choose what the dialog's button does after a result.
     */
    private final int NOPAY = 0;//取消了支付

    private final int ABNORMAL = 1;//订单异常

    private final int SUCCESS = 2;//支付成功

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay_result);
        Lo.k("WXPayEntryActivity");

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it, since this activity may be reused for a
        // later result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {
        Lo.k("weixin=onReq");
        api.sendReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {

        Lo.k("weixin=onPayFinish" + ", errCode = " + resp.errCode);
        api.sendResp(resp);

        // Only -1 counts as failure here; any other code, a user cancel included, is checked with
        // the server, so the server's answer decides the message.
        if (resp.errCode == -1) {
            ToastUtils.showLong("支付失败");
            WxUtil.paySn = null;
            finish();
        } else {
            checkPay();
        }
    }


    public void checkPay() {
        // A missing payment number means there is nothing to confirm, so the user sees the
        // abnormal-payment message.
        if (null == WxUtil.paySn) {
            String msg = "支付异常！";
            dialogTips(msg, ABNORMAL);
        } else {
            GetPay getPay = new GetPay();
            // The listener has six outcomes: only paySuccess leads to the success dialog, noPay to
            // the cancelled one, and the other four to ABNORMAL.
            getPay.payConfirm(this, WxUtil.paySn, new GetPay.OnPayConfirmListener() {
                @Override
                public void noPay() {
                    WxUtil.paySn = null;
                    String msg = "取消了支付！";
                    dialogTips(msg, NOPAY);
                }

                @Override
                public void paySuccess() {
                    WxUtil.paySn = null;
                    String msg = "支付成功！";
                    dialogTips(msg, SUCCESS);
                }

                @Override
                public void notExist() {
                    WxUtil.paySn = null;
                    String msg = "订单不存在！";
                    dialogTips(msg, ABNORMAL);
                }

                @Override
                public void getInfoError() {
                    WxUtil.paySn = null;
                    String msg = "支付异常！";
                    dialogTips(msg, ABNORMAL);
                }

                @Override
                public void getInfoFailed() {
                    WxUtil.paySn = null;
                    String msg = "支付异常！";
                    dialogTips(msg, ABNORMAL);
                }

                @Override
                public void jsonAnalysisFailed() {
                    WxUtil.paySn = null;
                    String msg = "支付异常！";
                    dialogTips(msg, ABNORMAL);
                }
            });
        }

    }

    public void dialogTips(String msg, final int payTips) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WXPayEntryActivity.this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        // Not cancelable, so the button is the only way to dismiss the dialog and reach the finish
        // in the dismiss listener.
        builder.setCancelable(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (payTips) {
                    // NOPAY falls to default and only dismisses; ABNORMAL and SUCCESS also clear
                    // temporary views, and SUCCESS first opens Activity_My_Order.
                    case ABNORMAL:
                        MallConstant.cleanTempViews();
                        break;
                    case SUCCESS:
                        ToActivityUtil.toNextActivity(WXPayEntryActivity.this,
                                Activity_My_Order.class);
                        MallConstant.cleanTempViews();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every result dialog ends here, closing the payment result screen.
                WXPayEntryActivity.this.finish();
            }
        });
        builder.create().show();
    }
}
