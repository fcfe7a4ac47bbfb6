/*
 * Lets the user enter a new phone number and sends it, with the security code passed in, as an
 * AES-encrypted and HMAC-signed form post. onCreate registers the screen with MallConstant's
 * temp-view list and reads the code. The save button checks the number format, onChange builds the
 * RequestModel, and postChange posts it with a progress dialog. A reply with code 100 calls
 * cleanTempViews, which ends the chain of screens. Back only removes this screen from that list
 * before finishing.
 */
package com.caldara.mall._my.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.Get_Captcha;
import com.caldara.mall.utils.CheckUtils;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.View_TitleBar_Img;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改手机号: reached from Activity_Get_Version with the checked security code (extra CAPTCHA).
 */
@ContentView(R.layout.activity_change_phone)
public class Activity_change_phone extends BaseAppCompatActivity {
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.edt_new_phone)
    EditText edt_new_phone;
    private Context mContext;
    private String captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins the temp-view list so cleanTempViews after success can close this screen together
        // with the ones before it. onBackPressed takes it out again.
        MallConstant.addTempView(this);
        mContext = this;
        // Null when the starter passes no CAPTCHA extra. It is sent unchanged, and the server
        // judges it.
        captcha = getIntent().getStringExtra("CAPTCHA");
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
    }

    @Event(R.id.btn_save)
    private void EventClickListener(View view) throws Exception {
        String phone = edt_new_phone.getText().toString().trim();
        // The trimmed text must pass CheckUtils.isMobileNO. Otherwise only a toast is shown and
        // nothing is sent.
        if (!CheckUtils.isMobileNO(phone)) {
            ToastUtils.showShort("手机号格式不正确");
        } else {
            postChange(onChange(phone));
        }
    }

    /**
     * Serialises the Get_Captcha fields to JSON and encrypts that JSON with a fresh IV. It then
     * signs the plain values key + n_phone + captcha + sms_type, joined in that order with no
     * separator, and returns iv, mac and datas together for postChange.
     */
    private RequestModel onChange(String phone) throws Exception {
        Get_Captcha get_captcha = new Get_Captcha();
        get_captcha.setKey(MallConstant.getUserInfo().getKey());
        get_captcha.setN_phone(phone);
        get_captcha.setCaptcha(captcha);
        // Fixed request type for this endpoint. The password screen sends "5" on the same
        // Get_Captcha shape.
        get_captcha.setSms_type("4");
        String json = MallConstant.gsonInstance().toJson(get_captcha);
        // A new IV per request. It travels in the clear as the "iv" form field so the server can
        // decrypt datas.
        String iv = Aes.getIvParameter();
        String datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // The MAC covers this exact concatenation, not the JSON. Reordering the parts or adding a
        // field without adding it here changes the signature.
        String datasStr = get_captcha.getKey() + get_captcha.getN_phone() + get_captcha.getCaptcha() + get_captcha.getSms_type();
        String hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        return new RequestModel(iv, hmac, datas);
    }

    private void postChange(RequestModel requestModel) {
        // Shown before the call. Both callbacks dismiss it first, so it closes on failure as well
        // as on success.
        DialogProgressBar.newInstance().show(mContext, true);
        OkHttpUtils.post()
                .url(UrlAddress.CHANGEPHONE)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogProgressBar.newInstance().dismiss();
                        // Transport errors show one fixed message. The exception is not shown.
                        ToastUtils.showShort("修改失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogProgressBar.newInstance().dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server's msg is shown for every parsed reply, success or not.
                            // Only code 100 goes on to close the screens.
                            ToastUtils.showShort(jsonObject.getString("msg"));
                            if (jsonObject.getInt("code") == 100) {
                                MallConstant.cleanTempViews();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks msg or code, ends here. Because
                            // msg is read first, a missing msg skips the code check as well.
                            ToastUtils.showShort("解析异常");
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Leaves the temp-view list first, so a later cleanTempViews does not try to close this
        // finished activity.
        MallConstant.removeTempView(this);
        finish();
    }
}
