/*
 * Drives a two-step verification screen. One button asks the server to send a captcha, and the
 * next button checks the typed code's length and hands it on to either the password-change or the
 * phone-change screen. The extra read at creation decides both the title text and the captcha type
 * that is sent. onGetCaptcha builds the request: it serializes the user's key and type to JSON,
 * AES-encrypts that with a fresh IV and signs key plus type with HMAC-SHA512. postGetCaptcha then
 * posts the three values and starts a button countdown on success, while a shared progress dialog
 * is shown before the post and dismissed in both callbacks.
 */
package com.caldara.mall._my.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.caldara.mall.utils.CountDownButtonHelper;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.EditTextUtil;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.google.gson.Gson;
import com.rey.material.widget.Button;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_get_version)
public class Activity_Get_Version extends BaseAppCompatActivity {
    @ViewInject(R.id.btn_title_left)
    Button btn_title_left;
    @ViewInject(R.id.btn_get_code)
    Button btn_get_code;
    @ViewInject(R.id.btn_next)
    Button btn_next;
    @ViewInject(R.id.edt_num)
    EditText edt_num;
    private Context mContext;
    private Activity activity;
    private Intent intent;
    /**
     * Value of the ACCOUNT extra. It is compared against MallConstant.PWD in initView and on every
     * click, so the caller must set it.
     */
    private String IntentContent;

    private String iv;
    private String datas;
    private String hmac;
    private String edtContent;
    private boolean isCode;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onBackPressed, which the title button also calls, so both
        // back routes unregister it.
        MallConstant.addTempView(this);
        mContext = this;
        activity = this;
        intent = getIntent();
        gson = new Gson();
        IntentContent = intent.getStringExtra(MallConstant.ACCOUNT);
        initView();
    }

    private void initView() {
        btn_get_code.setText("获取验证码");
        // Any value other than MallConstant.PWD, including an empty string, selects the
        // phone-change title.
        if (!"".equals(IntentContent) && IntentContent.equals(MallConstant.PWD)) {
            btn_title_left.setText(getString(R.string.change_pwd));
        } else {
            btn_title_left.setText(getString(R.string.change_phone));
        }
    }

    @Event({R.id.btn_title_left, R.id.btn_get_code, R.id.btn_next})
    private void EventClickListener(View view) throws Exception {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_get_code:
                DialogProgressBar.newInstance().show(mContext, true);
                ToastUtils.showShort("获取验证码");
                // Type "5" is sent for the password flow and "4" otherwise, matching the branch in
                // initView.
                if (IntentContent.equals(MallConstant.PWD)) {
                    postGetCaptcha(onGetCaptcha("5"));
                } else
                    postGetCaptcha(onGetCaptcha("4"));
                break;
            case R.id.btn_next:
                LogPrint.linH("验证码===" + isCode);
                String code = edt_num.getText().toString().trim();
                // A code passes when its trimmed length is at least four, so "123" fails and "
                // 1234 " passes.
                if ("".equals(code) || code.length() < 4) {
                    isCode = false;
                } else {
                    // Stores the untrimmed text, so " 1234 " is forwarded with its spaces.
                    edtContent = edt_num.getText().toString();
                    isCode = true;
                }
                EditTextUtil.hideInput(btn_next);
                if (isCode) {
                    isCode = false;
                    if (IntentContent.equals(MallConstant.PWD)) {
                        // The captcha travels as the CAPTCHA extra; the phone branch below also
                        // sets ACCOUNT to MallConstant.PHONE.
                        ToActivityUtil.toNextActivity(mContext, Activity_change_pwd.class, new String[][]{{"CAPTCHA", edtContent}});
                    } else
                        ToActivityUtil.toNextActivity(mContext, Activity_change_phone.class, new String[][]{{MallConstant.ACCOUNT, MallConstant.PHONE}, {"CAPTCHA", edtContent}});
                } else {
                    ToastUtils.showShort("验证码有误");
                }

                break;
        }

    }

    /**
     * 二，根据页面需要调用网络请求
     */
    private void postGetCaptcha(RequestModel requestModel) {

        // Sends iv, mac and datas as form fields to the captcha endpoint; the callback runs
        // asynchronously.
        OkHttpUtils
                .post()
                .url(UrlAddress.MEMBERGETCAPTCHA)
                .addParams("iv", requestModel.getIv())
                .addParams("mac", requestModel.getMac())
                .addParams("datas", requestModel.getDatas())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogProgressBar.newInstance().dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogProgressBar.newInstance().dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 100 starts the countdown, and any other code shows the
                            // server's msg. A missing code or msg field throws JSONException and
                            // shows the parse toast instead.
                            if (jsonObject.getInt("code") == 100) {
                                // Passes the button's current text to the helper; 61 and 1 are
                                // handed over as given.
                                CountDownButtonHelper cbh = new CountDownButtonHelper(activity, btn_get_code, btn_get_code.getText(), 61, 1);
                                cbh.start_Btn();
                            } else {
                                String msg = jsonObject.getString("msg");
                                if (msg != null) {
                                    ToastUtils.showLong(msg);
                                }
                            }
                        }  catch (JSONException e) {
                            ToastUtils.showLong("解析异常");
                        } catch (NumberFormatException e) {

                            ToastUtils.showLong("数据解析异常");
                        }
                    }
                });

    }

    /**
     * 1.获取请求认证所需要的参数
     */
    private RequestModel onGetCaptcha(String type) throws Exception {
        Get_Captcha get_captcha = new Get_Captcha();
        // Needs the user info from MallConstant.getUserInfo() to supply the key.
        get_captcha.setKey(MallConstant.getUserInfo().getKey());
        get_captcha.setSms_type(type);

        // The JSON of key and sms_type is what gets encrypted, and iv is regenerated on every
        // call, so each request carries its own vector.
        String json = gson.toJson(get_captcha);
        //生成AES向量
        iv = Aes.getIvParameter();
        //AES加密获取datas
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // The MAC covers the plain key plus type, not the ciphertext; key "k1" with type "5" signs
        // "k15".
        String datasStr = get_captcha.getKey() + get_captcha.getSms_type();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        LogPrint.linH(iv);
        LogPrint.linH(datas);
        LogPrint.linH(hmac);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    @Override
    public void onBackPressed() {
        MallConstant.removeTempView(this);
        finish();
    }
}
