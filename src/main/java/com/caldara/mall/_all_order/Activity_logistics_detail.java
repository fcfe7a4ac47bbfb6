/*
 * Shows the delivery details of one order. onCreate reads an id from the GOODSID intent extra,
 * shows a progress dialog and posts a signed, AES-encrypted request for it; intiView then labels
 * the ten rows and hides their right-hand icons. When the response has code 100, its datas are
 * copied into ten string fields, and setNetMsg writes each one into its row, using a placeholder
 * for null or empty values. Any other code shows the server's msg. The progress dialog is closed
 * on request-building failure, network error and response alike.
 */
package com.caldara.mall._all_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.model.OderStateCallback;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.View_TitleBar_Img;
import com.caldara.mall.views.View_text_text_imageview;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_logistics_detail)
public class Activity_logistics_detail extends BaseAppCompatActivity {
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.vtt_oderState)
    private View_text_text_imageview vtt_oderState;
    @ViewInject(R.id.vtt_packNum)
    private View_text_text_imageview vtt_packNum;
    @ViewInject(R.id.vtt_kgVolume)
    private View_text_text_imageview vtt_kgVolume;
    @ViewInject(R.id.vtt_waybillNum)
    private View_text_text_imageview vtt_waybillNum;
    @ViewInject(R.id.vtt_logisticsCompany)
    private View_text_text_imageview vtt_logisticsCompany;
    @ViewInject(R.id.vtt_sendTime)
    private View_text_text_imageview vtt_sendTime;
    @ViewInject(R.id.vtt_sendPhone)
    private View_text_text_imageview vtt_sendPhone;
    @ViewInject(R.id.vtt_receivedPhone)
    private View_text_text_imageview vtt_receivedPhone;
    @ViewInject(R.id.vtt_receivedAd)
    private View_text_text_imageview vtt_receivedAd;
    @ViewInject(R.id.vtt_remark)
    private View_text_text_imageview vtt_remark;
    private Context mContext;
    private Intent intent;

    /**
     * These ten fields are filled only by a code-100 response, and setNetMsg is called only after
     * that.
     */
    private String order_state;
    private String delivery_pkg;
    private String delivery_sn;
    /**
     * Shown in the weight/volume row, not the package row.
     */
    private String delivery_zt;
    /**
     * Shown as the send time.
     */
    private String create_time;
    private String stream_company;
    private String phone_source;
    private String phone_dest;
    private String address_dest;
    private String comment;
    private LoginCallBack loginCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        intent = getIntent();
        String good_id = intent.getStringExtra(MallConstant.GOODSID);
        // Shown before the request so it covers the wait; request-building failure and both
        // network callbacks dismiss it.
        DialogProgressBar.newInstance().show(mContext, true);
        // The id from the GOODSID extra is sent as the order id of the signed request.
        onPostCheckLogistics(good_id, UrlAddress.ORDERDELIVERY);
        // Runs right after the request is issued; the labels and colors set here do not depend on
        // the response, which only fills the center texts.
        intiView();

    }

    private void intiView() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                finish();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {

            }
        });
        // All ten rows hide their right-hand icon.
        vtt_oderState.setIv_right_Visibility(View.GONE);
        vtt_packNum.setIv_right_Visibility(View.GONE);
        vtt_kgVolume.setIv_right_Visibility(View.GONE);
        vtt_waybillNum.setIv_right_Visibility(View.GONE);
        vtt_logisticsCompany.setIv_right_Visibility(View.GONE);
        vtt_sendTime.setIv_right_Visibility(View.GONE);
        vtt_sendPhone.setIv_right_Visibility(View.GONE);
        vtt_receivedPhone.setIv_right_Visibility(View.GONE);
        vtt_receivedAd.setIv_right_Visibility(View.GONE);
        vtt_remark.setIv_right_Visibility(View.GONE);

        vtt_oderState.setTv_left_text("订单状态：");
        vtt_packNum.setTv_left_text("包装数量：");
        vtt_kgVolume.setTv_left_text("重量/体积：");
        vtt_waybillNum.setTv_left_text("运单号：");
        vtt_logisticsCompany.setTv_left_text("物流公司：");
        vtt_sendTime.setTv_left_text("发货时间：");
        vtt_sendPhone.setTv_left_text("发货电话：");
        vtt_receivedPhone.setTv_left_text("收货电话：");
        vtt_receivedAd.setTv_left_text("收货地址：");
        vtt_remark.setTv_left_text("备注：");

        vtt_oderState.setTv_left_color(getResources().getColor(R.color.black));
        // Only the order-state row gets a center text color; the other rows keep whatever center
        // color the view already has.
        vtt_oderState.setTv_center_color(getResources().getColor(R.color.red1));
        vtt_packNum.setTv_left_color(getResources().getColor(R.color.black));
        vtt_kgVolume.setTv_left_color(getResources().getColor(R.color.black));
        vtt_waybillNum.setTv_left_color(getResources().getColor(R.color.black));
        vtt_logisticsCompany.setTv_left_color(getResources().getColor(R.color.black));
        vtt_sendTime.setTv_left_color(getResources().getColor(R.color.black));
        vtt_sendPhone.setTv_left_color(getResources().getColor(R.color.black));
        vtt_receivedPhone.setTv_left_color(getResources().getColor(R.color.black));
        vtt_receivedAd.setTv_left_color(getResources().getColor(R.color.black));
        vtt_remark.setTv_left_color(getResources().getColor(R.color.black));
    }


    /**
     * 设置网络中获取到的数据
     */
    private void setNetMsg() {
        // Every field follows the same rule: a non-null, non-empty value is shown, and anything
        // else shows the placeholder. "".equals(x) is false for null, so the order of the two
        // checks cannot throw. Example: a null comment puts the placeholder in the remark row, and
        // a comment of "fragile" shows fragile.
        if (!"".equals(order_state) && order_state != null) {
            vtt_oderState.setTv_center_text(order_state);
        } else {
            vtt_oderState.setTv_center_text("暂无");
        }
        if (!"".equals(delivery_pkg) && delivery_pkg != null) {
            vtt_packNum.setTv_center_text(delivery_pkg);
        } else {
            vtt_packNum.setTv_center_text("暂无");
        }
        if (!"".equals(delivery_sn) && delivery_sn != null) {
            vtt_waybillNum.setTv_center_text(delivery_sn);
        } else {
            vtt_waybillNum.setTv_center_text("暂无");
        }
        // delivery_zt fills the weight/volume row.
        if (!"".equals(delivery_zt) && delivery_zt != null) {
            vtt_kgVolume.setTv_center_text(delivery_zt);
        } else {
            vtt_kgVolume.setTv_center_text("暂无");
        }
        if (!"".equals(create_time) && create_time != null) {
            vtt_sendTime.setTv_center_text(create_time);
        } else {
            vtt_sendTime.setTv_center_text("暂无");
        }
        if (!"".equals(stream_company) && stream_company != null) {
            vtt_logisticsCompany.setTv_center_text(stream_company);
        } else {
            vtt_logisticsCompany.setTv_center_text("暂无");
        }
        if (!"".equals(phone_source) && phone_source != null) {
            vtt_sendPhone.setTv_center_text(phone_source);
        } else {
            vtt_sendPhone.setTv_center_text("暂无");
        }
        if (!"".equals(phone_dest) && phone_dest != null) {
            vtt_receivedPhone.setTv_center_text(phone_dest);
        } else {
            vtt_receivedPhone.setTv_center_text("暂无");
        }
        if (!"".equals(address_dest) && address_dest != null) {
            vtt_receivedAd.setTv_center_text(address_dest);
        } else {
            vtt_receivedAd.setTv_center_text("暂无");
        }
        if (!"".equals(comment) && comment != null) {
            vtt_remark.setTv_center_text(comment);
        } else {
            vtt_remark.setTv_center_text("暂无");
        }
    }

    /**
     * okHttp 获取订单信息
     *
     * @param order_id
     * @param url
     */
    private void onPostCheckLogistics(String order_id, String url) {
        RequestModel myApiModel = null;
        try {
            // If building the encrypted request throws, the dialog is closed and no request is
            // sent.
            myApiModel = EcryptOderState(order_id);
        } catch (Exception e) {
            e.printStackTrace();
            DialogProgressBar.newInstance().dismiss();
            return;
        }
        // The three values of the RequestModel become the iv, mac and datas POST parameters.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("iv", myApiModel.getIv())
                .addParams("mac", myApiModel.getMac())
                .addParams("datas", myApiModel.getDatas())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogProgressBar.newInstance().dismiss();
                        e.printStackTrace();
                        ToastUtils.showShort("网络请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed first, so every outcome below closes the dialog, including a
                        // parse failure.
                        DialogProgressBar.newInstance().dismiss();
                        LogPrint.linH("body=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Code 100 is the only success; the same response is parsed a second
                            // time with Gson into OderStateCallback.
                            if (100 == code) {
                                OderStateCallback callback = MallConstant.gsonInstance().fromJson(response, OderStateCallback.class);
                                callback.getMsg();
                                OderStateCallback.DatasBean datas = callback.getDatas();
                                order_state = datas.getOrder_state();
                                delivery_pkg = datas.getDelivery_pkg();
                                delivery_sn = datas.getDelivery_sn();
                                delivery_zt = datas.getDelivery_zt();
                                create_time = datas.getCreate_time();
                                stream_company = datas.getStream_company();
                                phone_source = datas.getPhone_source();
                                phone_dest = datas.getPhone_dest();
                                address_dest = datas.getAddress_dest();
                                comment = datas.getComment();
                                LogPrint.linH("body=delivery_pkg=" + delivery_pkg + ",delivery_sn=" + delivery_sn + ",delivery_zt=" + delivery_zt + ",create_time=" + create_time + ",stream_company=" + stream_company + ",phone_source=" + phone_source + ",phone_dest=" + phone_dest + ",address_dest=" + address_dest);
                                setNetMsg();
                            } else {
                                // Any code other than 100 shows its msg; a missing msg throws
                                // JSONException, which is only printed.
                                String msg = jsonObject.getString("msg");
                                ToastUtils.showShort(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Ecrypt 订单号
     *
     * @param orderId
     * @return
     */
    private RequestModel EcryptOderState(String orderId) throws Exception {
        // Uses the stored user's key; here OderStateCallback only serves as the request body
        // holding the key and the order id.
        loginCallBack = MallConstant.getUserInfo();
        String key = loginCallBack.getKey();
        OderStateCallback stateCallback = new OderStateCallback();
        stateCallback.setKey(key);
        stateCallback.setOrder_id(orderId);
        // This JSON of the key and the order id is what gets encrypted into datas.
        String acc = MallConstant.gson.toJson(stateCallback);
        // 生成iv
        String iv = Aes.getIvParameter();
        // aes加密
        String encrypt = Aes.Encrypt(acc, UrlAddress.AES_KEY, iv);
        // mac 的原文为 key 与订单号拼接
        String dateStr = stateCallback.getKey() + stateCallback.getOrder_id();
        // HMAC-SHA512 with KEY_MAC over the plain concatenation, not over the ciphertext: key "ab"
        // and order "12" sign "ab12".
        String mac = HMac.hmacSHA512(dateStr, UrlAddress.KEY_MAC);
        // The argument order is iv, mac, then encrypted data, matching the getters used for the
        // POST parameters.
        RequestModel myApiModel = new RequestModel(iv, mac, encrypt);
        return myApiModel;
    }
}
