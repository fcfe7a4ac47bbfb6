/*
 * Runs an Alipay SDK payment for an order, then asks the server whether the payment went through.
 * deal runs the blocking PayTask.pay call on a new thread and posts its raw result string to
 * mHandler. The handler reads the result status and, for the two statuses it accepts, calls
 * checkPay with the stored paySn; for any other status it shows a cancel dialog. checkPay asks
 * GetPay.payConfirm for the server state and maps each outcome to a message and a code for
 * dialogTips, whose OK button decides whether to open the order list and clear temporary views.
 */
package com.caldara.mall.pay.ali.p;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.caldara.mall.MallConstant;
import com.caldara.mall._all_order.Activity_My_Order;
import com.caldara.mall.pay.ali.PayResult;
import com.caldara.mall.pay.m.GetPay;
import com.caldara.mall.utils.ToActivityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Description:支付宝支付
 */

public class AliPresenter {

    // 商户PID
    public static final String PARTNER = "YOUR_PARTNER_ID";
    // 商户受理账号
    public static final String SELLER = "seller@mall.example";

    /**
     * The message code the worker thread sends to mHandler; handleMessage acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Codes 0, 1 and 2 mirror the payTips values that dialogTips switches on: just close, clear
     * temporary views, or open the order list and clear.
     */
    private final int NOPAY = 0;
    private final int ABNORMAL = 1;
    private final int SUCCESS = 2;
    /**
     * Must be an Activity, because deal casts it for PayTask; dialogTips and checkPay use it for
     * the dialog and the confirmation request.
     */
    private Context mContext;
    private PlayListener playListener;
    /**
     * Holds the order number from the latest deal call, and mHandler reads it when the SDK result
     * arrives.
     */
    private String paySn;

    public AliPresenter(Context context) {
        mContext = context;
    }

    //支付
    public void deal(final String payInfo, String paySn, PlayListener playListener) {
        // Both values are stored before the thread starts, because the handler that later receives
        // the SDK result reads paySn from this field.
        this.playListener = playListener;
        this.paySn = paySn;

        //支付
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user leaves the Alipay screen, which is why it runs
                // on this worker thread and not on the UI thread.
                PayTask alipay = new PayTask((Activity) mContext);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes through mHandler so that the dialogs are built on the thread
                // that created this presenter and not on this worker thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    // 构造支付订单参数信息
    private String getOrderInfo(String subject, String body, String price) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径待确定
        orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm"
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // The result is a chain of key="value" pairs joined by & in this fixed order; for example,
        // subject Tea and price 9.90 produce ...&subject="Tea"&body=...&total_fee="9.90"...
        return orderInfo;
    }

    // 获取外部订单号
    private String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        // The date part is 10 characters and nextInt appends a signed number, so the cut keeps the
        // timestamp plus the first five characters of the random part; for example, 0412153045
        // plus 1234567890 gives 041215304512345.
        key = key.substring(0, 15);
        return key;
    }

    // 获取签名方式
    private String getSignType() {
        // Builds the sign_type pair in the same key="value" form that getOrderInfo uses.
        String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
        return getSignType;
    }


    //支付完成后将信息发送给服务器验证
    public void checkPay(String paySn) {
        // A new GetPay is made for each confirmation. Its callbacks pick the text and the payTips
        // code: cancel maps to 0, success maps to 2, and every error path maps to 1.
        GetPay getPay = new GetPay();
        getPay.payConfirm(mContext, paySn, new GetPay.OnPayConfirmListener() {
            @Override
            public void noPay() {
                String msg = "取消了支付！";
                dialogTips(msg, 0);
            }

            @Override
            public void paySuccess() {
                String msg = "支付成功！";
                dialogTips(msg, 2);

            }

            @Override
            public void notExist() {
                String msg = "订单不存在！";
                dialogTips(msg, 1);

            }

            @Override
            public void getInfoError() {
                String msg = "支付异常！";
                dialogTips(msg, 1);
            }

            @Override
            public void getInfoFailed() {
                String msg = "支付异常！";
                dialogTips(msg, 1);
            }

            @Override
            public void jsonAnalysisFailed() {
                String msg = "支付异常！";
                dialogTips(msg, 1);

            }

        });
    }

    public void dialogTips(String msg, final int payTips) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        // The dialog can't be cancelled, so the only way out is the OK button, and the payTips
        // action below always runs.
        builder.setCancelable(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A payTips value other than 0, 1 or 2 only dismisses the dialog, the same as 0.
                switch (payTips) {
                    case 0://无
                        break;
                    case 1://错误的回调
                        MallConstant.cleanTempViews();
                        break;
                    case 2://支付成功
                        // On success the order list opens first, and then the temporary views are
                        // cleared.
                        ToActivityUtil.toNextActivity(mContext, Activity_My_Order.class);
                        MallConstant.cleanTempViews();
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Status callbacks that a caller of deal passes in along with the order number.
     */
    public interface PlayListener {
        void success();

        void confirm();

        void fail();
    }

    /**
     * A Handler made without a Looper argument binds to the looper of the thread that creates this
     * presenter, so that thread must have one, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”或“8000”时向服务器确认支付结果
                    if (TextUtils.equals(resultStatus, "9000")) {
                        checkPay(paySn);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        checkPay(paySn);
                    } else {
                        // Any other status, including a null one, counts as a cancel: it shows the
                        // dialog with code 0 and doesn't ask the server.
                        String msg1 = "取消了支付！";
                        dialogTips(msg1, 0);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
