/*
 * Starts a payment for an order and confirms its outcome with the server. request packs the user
 * key, order number, cart flag and payment method into a PayList, encrypts it with encryption and
 * posts iv, mac and datas. When the reply has code 100, it hands the raw JSON to the UnionPay,
 * WeChat or Alipay path chosen by payment_code. Each path parses the reply with Gson into its own
 * body type and starts that provider's flow with paySn. payConfirm is the second step:
 * AliPresenter calls it after the Alipay SDK returns, and it reports the server's payment state
 * through OnPayConfirmListener.
 */
package com.caldara.mall.pay.m;

import android.content.Context;
import android.content.Intent;

import com.caldara.mall.MallConstant;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.pay.ali.p.AliPresenter;
import com.caldara.mall.pay.unionpay.UnionpayBaseActivity;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.wxapi.utils.WxUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPay {

    /**
     * The key comes from MallConstant.getUserInfo(), so a user must be set. A successful reply
     * leads somewhere only when payment_code is exactly unionpay, wxpay or alipay; any other value
     * gets no action and no message.
     */
    public void request(final Context context, final String paySn, String is_cart, final String payment_code) {
        PayList payList = new PayList();
        payList.setKey(MallConstant.getUserInfo().getKey());
        payList.setSn_value(paySn);
        payList.setIs_cart(is_cart);
        payList.setPayment_code(payment_code);
        Lo.k("UrlAddress.PAY" + UrlAddress.PAY);
        try {
            // If building the encrypted request throws, the outer catch only prints the stack
            // trace, so no request is sent and the user sees nothing.
            RequestModel requestModel = encryption(payList);

            OkHttpUtils.post().url(UrlAddress.PAY)//请求的接口
                    .addParams("iv", requestModel.getIv())
                    .addParams("mac", requestModel.getMac())
                    .addParams("datas", requestModel.getDatas())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showLong("支付失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Lo.k("body-" + response);
                            //解析response
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                // Code 100 means the server returned payment data; any other code
                                // shows the same failure toast as a failed request.
                                if (code == 100) {//成功拿到支付信息
                                    if ("unionpay".equals(payment_code)) {//调用银联支付
                                        unionpay(context, response, paySn);
                                    } else if ("wxpay".equals(payment_code)) {//调用微信支付
                                        wxPay(response, context, paySn);
                                    } else if ("alipay".equals(payment_code)) {//调用支付宝支付
                                        aliPay(response, context, paySn);
                                    }
                                } else {
                                    ToastUtils.showLong("支付失败");
                                }
                            } catch (JSONException e) {
                                // A reply that isn't JSON, or that lacks an integer code, ends
                                // here with a parse toast.
                                ToastUtils.showLong("解析异常");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole PayList is sent AES-encrypted with a fresh IV. The HMAC-SHA512 is computed over
     * the four field values joined in order, not over the ciphertext, so the server has to decrypt
     * the data and rebuild that exact string to check it.
     */
    private RequestModel encryption(PayList payList) throws Exception {
        String data = Aes.toJson(payList);
        String iv = Aes.getIvParameter();
        String datas = Aes.Encrypt(data, UrlAddress.AES_KEY, iv);
        // The values are joined with no separators: key k1, sn 42, is_cart 1 and alipay give
        // k1421alipay. A null field joins as the text null.
        String dataShow = payList.getKey() + payList.getSn_value() + payList.getIs_cart() + payList.getPayment_code();
        String mac = HMac.hmacSHA512(dataShow, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, mac, datas);
        return requestModel;
    }

    //银联支付
    private void unionpay(Context context, String response, String paySn) {
        // The UnionPay activity receives both the provider's pay_sn from the reply and the mall's
        // own paySn.
        UnionpayRequestbody unionpayRequestbody = MallConstant.gsonInstance().fromJson(response.toString(), UnionpayRequestbody.class);
        String unionpay_sn = unionpayRequestbody.getDatas().getPay_sn();
        Intent intent = new Intent(context, UnionpayBaseActivity.class);
        intent.putExtra(MallConstant.UnionpayPaySn, unionpay_sn);
        intent.putExtra(MallConstant.PAY_SN, paySn);
        context.startActivity(intent);
    }

    //微信支付
    private void wxPay(String response, Context context, String paySn) {
        WxRequestbody wxRequestbody = MallConstant.gsonInstance().fromJson(response.toString(), WxRequestbody.class);
        WxUtil wxUtil = new WxUtil();
        IWXAPI msgApi = wxUtil.reg(context);
        // paySn is stored in the static WxUtil.paySn, and the order placed, only when the device
        // supports WeChat payment; otherwise the user just sees a toast.
        boolean paySupported = wxUtil.isPaySupported(msgApi);
        if (paySupported) {
            WxUtil.paySn = paySn;
            wxUtil.getOrder(msgApi, wxRequestbody);
        } else {
            ToastUtils.showLong("本机不支持微信支付");
        }
    }

    //支付宝支付
    private void aliPay(String response, Context context, String paySn) {
        AliRequestbody aliRequestbody = MallConstant.gsonInstance().fromJson(response.toString(), AliRequestbody.class);
        AliPresenter aliPresenter = new AliPresenter(context);
        // This listener only logs. The outcome dialogs come from AliPresenter's own handler and
        // checkPay.
        aliPresenter.deal(aliRequestbody.getDatas().getAlipay_str(), paySn, new AliPresenter.PlayListener() {
                    @Override
                    public void success() {
                        Lo.k("成功");
                    }

                    @Override
                    public void confirm() {
                        Lo.k("待确认");
                    }

                    @Override
                    public void fail() {
                        Lo.k("失败");
                    }
                });
    }

    public void payConfirm(Context context, String paySn, final OnPayConfirmListener listener) {
        // The progress dialog shown here is dismissed first in both callbacks.
        DialogProgressBar.newInstance().show(context, true);
        // is_order is fixed at 0, and paySn is appended to the URL as it is.
        String url = UrlAddress.PAYCONFIRM + "&sn_val=" + paySn + "&is_order" + "=" + 0;

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogProgressBar.newInstance().dismiss();
                Lo.k("支付确认+onError");
                if (listener != null) {
                    listener.getInfoError();
                }

            }

            @Override
            public void onResponse(String response, int id) {
                DialogProgressBar.newInstance().dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 100) {
                        PayConfirm payConfirm = MallConstant.gsonInstance().fromJson(response.toString(), PayConfirm.class);
                        if (listener != null) {
                            int api_pay_state = payConfirm.getDatas().getApi_pay_state();
                            // States 0, 1 and 2 map to noPay, paySuccess and notExist. Any other
                            // state calls no listener method, so AliPresenter shows no dialog.
                            switch (api_pay_state) {
                                case 0://未支付
                                    listener.noPay();
                                    break;
                                case 1://已支付
                                    listener.paySuccess();
                                    break;
                                case 2://订单不存在
                                    listener.notExist();
                                    break;

                            }
                        }
                    } else {
                        // getString throws when msg is missing, and control then goes to the catch
                        // below without calling getInfoFailed.
                        String msg = jsonObject.getString("msg");
                        if (msg != null) {
                            ToastUtils.showLong(msg);
                        }
                        if (listener != null) {
                            listener.getInfoFailed();
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error only prints the trace once the progress dialog has closed; the
                    // listener isn't called, so the caller gets no result.
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * One method for each outcome of payConfirm; AliPresenter implements all six in checkPay.
     */
    public interface OnPayConfirmListener {
        void noPay();

        void paySuccess();

        void notExist();

        void getInfoError();

        void getInfoFailed();

        void jsonAnalysisFailed();
    }


}
