/*
 * Drives a password-reset screen in two server steps: requesting an SMS code, then sending the new
 * password with that code. Text listeners on the four input fields keep validity flags current as
 * the user types, and the click handler checks those flags. Each button builds its payload through
 * a helper (onGetCode or onRequsetForgetPWD) that JSON-encodes a model, encrypts it with a fresh
 * IV, signs a field concatenation with HMAC-SHA512, and returns a RequestModel. That model is
 * posted as the iv, mac and datas form fields. Both helpers also store iv, datas and hmac in
 * shared fields, and each call overwrites them.
 */
package com.caldara.mall._my.personal_module.forget_pwd;

import Decoder.BASE64Decoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.caldara.mall.R;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.MallCallBack;
import com.caldara.mall.model.MallCodeReg;
import com.caldara.mall.model.MallForGetPwd;
import com.caldara.mall.utils.CheckUtils;
import com.caldara.mall.utils.CountDownButtonHelper;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.View_TitleBar_Img;
import com.caldara.mall.views.View_editText_Check;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码
 */

@ContentView(R.layout.activity_forget_psw)
public class Activity_Forget_Psw extends BaseAppCompatActivity {
    /**
     * Set to this in onCreate; the progress dialog is shown with it.
     */
    private Context mcontext;


    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.v_edt_user)
    View_editText_Check v_edt_user;
    @ViewInject(R.id.v_edt_code)
    View_editText_Check v_edt_code;
    @ViewInject(R.id.tv_edt_new_psw1)
    View_editText_Check tv_edt_new_psw1;
    @ViewInject(R.id.tv_edt_new_psw2)
    View_editText_Check tv_edt_new_psw2;
    @ViewInject(R.id.btn_get_code)
    com.rey.material.widget.Button btn_get_code;
    @ViewInject(R.id.btn_save)
    com.rey.material.widget.Button btn_save;
    /**
     * These four flags are written only by the text listeners and start false, so save is rejected
     * until each field has been edited into a valid state.
     */
    private boolean isPhone;
    private boolean isCode;
    private boolean isPsw1;
    private boolean isPsw2;
    private String phone_num;
    private String code_num;
    /**
     * psw1 is assigned only when the first password field holds at least six characters; the
     * confirm field's listener compares against it.
     */
    private String psw1;
    private String psw2;
    private Intent intent;
    /**
     * iv, datas and hmac are rewritten by whichever request builder ran last; the RequestModel
     * passed to the request holds its own references to them.
     */
    private String iv;
    private String datas;
    private String hmac;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        // Kept so the anonymous HTTP callbacks can finish this screen and hand it to the countdown
        // helper.
        activity = this;
        initView();
    }

    private void initView() {
        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                // The left title button goes back, which here just finishes the screen.
                onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {
                // The right image button only logs and shows a toast; it does not navigate.
                LogPrint.linH("返回主登录页");
                ToastUtils.showShort("返回主登录页");
            }
        });
        btn_get_code.setText("获取验证码");
        v_edt_user.setEdt_entryHint(R.string.phonenum);
        v_edt_code.setEdt_entryHint(R.string.code);
        tv_edt_new_psw1.setEdt_entryHint(R.string.psw);
        tv_edt_new_psw2.setEdt_entryHint(R.string.agin_psw);
        // Both password fields mask their input.
        tv_edt_new_psw1.setEdt_hide();
        tv_edt_new_psw2.setEdt_hide();
        v_edt_code.setEdtTextChangedListener(new View_editText_Check.EdtTextChangedListener() {
            @Override
            public void edtTextChanged(String s) {
                // Only the length is checked here: "12" sets isCode false, "1234" sets it true.
                if (!"".equals(s)) {
                    if (s.length() >= 4) {
                        // The server checks the code with the reset request.
                        isCode = true;
                    } else {
                        isCode = false;
                    }
                } else {
                    isCode = false;
                }
            }
        });
        v_edt_user.setEdtTextChangedListener(new View_editText_Check.EdtTextChangedListener() {
            @Override
            public void edtTextChanged(String s) {
                if (!"".equals(s)) {
                    // Phone format is delegated to CheckUtils.isMobileNO; an empty string is
                    // rejected before that call.
                    if (CheckUtils.isMobileNO(s)) {
                        isPhone = true;
                    } else {
                        isPhone = false;
                    }
                } else {
                    isPhone = false;
                }
            }

        });
        tv_edt_new_psw1.setEdtTextChangedListener(new View_editText_Check.EdtTextChangedListener() {
            @Override
            public void edtTextChanged(String s) {
                if (!"".equals(s)) {
                    // "abc12" (5 chars) clears isPsw1, while "abc123" sets it and stores the text
                    // as psw1.
                    if (s.length() >= 6) {
                        isPsw1 = true;
                        psw1 = s;
                    } else {
                        isPsw1 = false;
                    }
                } else {
                    isPsw1 = false;
                }
            }
        });
        tv_edt_new_psw2.setEdtTextChangedListener(new View_editText_Check.EdtTextChangedListener() {
            @Override
            public void edtTextChanged(String s) {
                if (!"".equals(s)) {
                    if (s.length() >= 6) {
                        // Needs six or more characters and an exact match with psw1. If psw1 was
                        // never set, equals(null) returns false. This listener runs only when the
                        // confirm field changes, so isPsw2 reflects psw1 as it was at that moment.
                        if (s.equals(psw1)) {
                            isPsw2 = true;
                        } else {
                            isPsw2 = false;
                        }
                    } else {
                        isPsw2 = false;
                    }
                } else {
                    isPsw2 = false;
                }
            }
        });
    }

    /**
     * One handler serves both buttons, and it branches on the clicked view's id.
     */
    @Event({R.id.btn_get_code, R.id.btn_save})
    private void BtnEventClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.btn_get_code:
                // The dialog opened here is closed in both HTTP callbacks.
                DialogProgressBar.newInstance().show(mcontext, true);
                // phone_num must be assigned before onGetCode, which reads the field rather than
                // taking a parameter; isPhone is not consulted on this path.
                phone_num = v_edt_user.getedt_entryText();
                RequestModel requestModel1 = onGetCode();
                OkHttpUtils
                        .post()
                        .url(UrlAddress.GETCODE)
                        .addParams("iv", requestModel1.getIv())
                        .addParams("mac", requestModel1.getMac())
                        .addParams("datas", requestModel1.getDatas())
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // A transport failure only closes the dialog and logs; the user
                                // sees no message.
                                DialogProgressBar.newInstance().dismiss();
                                LogPrint.linH("onError");
                            }


                            @Override
                            public void onResponse(String body, int i) {
                                DialogProgressBar.newInstance().dismiss();
                                LogPrint.linH("body=" + body);

                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.getInt("code");
                                    // Only response code 100 takes the success path; any other
                                    // code shows the server's msg text.
                                    if (code == 100) {
                                        // The countdown starts only after a successful response,
                                        // and it gets the button's current text.
                                        CountDownButtonHelper cbh = new CountDownButtonHelper(activity, btn_get_code, btn_get_code.getText(), 61, 1);
                                        cbh.start_Btn();
                                        // The body is parsed a second time with Gson to reach the
                                        // nested datas object holding mac, result and iv.
                                        MallCallBack mallCallBack = gson.fromJson(body, MallCallBack.class);
                                        MallCallBack.Datas datas = mallCallBack.getDatas();
                                        String mac = datas.getMac();
                                        String result = datas.getResult();
                                        // 服务端返回的向量为 Base64 编码
                                        String iv = datas.getIv();
                                        byte[] decodeBuffer = new BASE64Decoder().decodeBuffer(iv);
                                        // The decoded IV bytes become a String in the platform
                                        // default charset. That string and the shared AES_KEY
                                        // decrypt result, and the plaintext is only logged.
                                        String iv2 = new String(decodeBuffer);
                                        String decrypt = Aes.decrypt(result, UrlAddress.AES_KEY, iv2);
                                        LogPrint.linH(decrypt);
                                        ToastUtils.showShort("成功获取验证码");
                                    } else {
                                        // getString throws JSONException when msg is absent, so
                                        // that case lands in the catch below rather than the null
                                        // check.
                                        String msg = jsonObject.getString("msg");
                                        if (msg != null) {
                                            ToastUtils.showLong(msg);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Reached when the body is not JSON or lacks the code or msg
                                    // key.
                                    ToastUtils.showLong("解析异常");
                                } catch (NumberFormatException e) {
                                    ToastUtils.showLong("数据解析异常");
                                } catch (IOException e) {
                                    // IOException can come from decodeBuffer on the returned IV.
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.btn_save:
                DialogProgressBar.newInstance().show(mcontext, true);
                LogPrint.linH("111" + isCode);
                LogPrint.linH("222" + isPhone);
                // All four flags must hold; isCode here means only that the code has at least four
                // characters.
                if (isPhone && isCode && isPsw1 && isPsw2) {
                    // These reads must precede onRequsetForgetPWD, which takes its values from
                    // these fields. The password comes from the confirm field, which isPsw2
                    // guarantees equalled psw1 when it was last edited.
                    phone_num = v_edt_user.getedt_entryText();
                    code_num = v_edt_code.getedt_entryText();
                    psw2 = tv_edt_new_psw2.getedt_entryText();

                    RequestModel requestModel = onRequsetForgetPWD();
                    OkHttpUtils
                            .post()
                            .url(UrlAddress.FORGETPWD)
                            .addParams("iv", requestModel.getIv())
                            .addParams("mac", requestModel.getMac())
                            .addParams("datas", requestModel.getDatas())
                            .build()
                            .execute(new StringCallback() {

                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    // On failure the dialog closes with no message and the screen
                                    // stays open.
                                    DialogProgressBar.newInstance().dismiss();
                                }

                                @Override
                                public void onResponse(String body, int i) {
                                    DialogProgressBar.newInstance().dismiss();
                                    LogPrint.linH(body);
                                    try {
                                        JSONObject jsonObject = new JSONObject(body);
                                        int code = jsonObject.getInt("code");
                                        if (code == 100) {
                                            ToastUtils.showShort("密码修改成功");
                                            // A successful reset closes this screen.
                                            activity.finish();
                                        } else {
                                            String msg = jsonObject.getString("msg");
                                            if (msg != null) {
                                                ToastUtils.showLong(msg);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        ToastUtils.showLong("解析异常");
                                    } catch (NumberFormatException e) {
                                        ToastUtils.showLong("数据解析异常");
                                    }
                                }
                            });
                } else {
                    // Only the first failing flag is reported, in the order phone, code, password,
                    // confirm. One branch always matches because at least one flag is false, so
                    // the dialog is always dismissed.
                    if (!isPhone) {
                        DialogProgressBar.newInstance().dismiss();
                        Toast.makeText(getApplicationContext(), "账号不正确", Toast.LENGTH_SHORT).show();

                    } else if (!isCode) {
                        DialogProgressBar.newInstance().dismiss();
                        Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();

                    } else if (!isPsw1) {
                        DialogProgressBar.newInstance().dismiss();
                        Toast.makeText(getApplicationContext(), "密码不正确", Toast.LENGTH_SHORT).show();

                    } else if (!isPsw2) {
                        DialogProgressBar.newInstance().dismiss();
                        Toast.makeText(getApplicationContext(), "再次输入的密码不正确", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Initialised when the instance is built, before onCreate, so the callbacks and
     * onRequsetForgetPWD can use it despite being declared below them.
     */
    private Gson gson = new Gson();

    /**
     * Encodes the model with Aes.toJson and encrypts it under AES_KEY with a new IV. The MAC
     * covers phone followed by sms_type, so phone "555" is signed as "5553".
     */
    private RequestModel onGetCode() throws Exception {
        MallCodeReg mallCodeReg = new MallCodeReg();
        mallCodeReg.setPhone(phone_num);
        mallCodeReg.setSms_type("3");
        // The SMS type stays the same "3" in both requests.
        String json = Aes.toJson(mallCodeReg);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        String datasStr = mallCodeReg.getPhone() + mallCodeReg.getSms_type();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        LogPrint.linH("iv" + iv);
        LogPrint.linH("datas" + datas);
        LogPrint.linH("mac" + hmac);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     * Encodes with Gson instead of Aes.toJson. The MAC string joins phone, captcha, password and
     * sms_type in that order: phone 555, code 1234 and password abc123 give "5551234abc1233".
     */
    private RequestModel onRequsetForgetPWD() throws Exception {
        MallForGetPwd mallForGetPwd = new MallForGetPwd();
        LogPrint.linH(phone_num + "++" + code_num);
        mallForGetPwd.setPhone(phone_num);
        mallForGetPwd.setPassword(psw2);
        mallForGetPwd.setCaptcha(code_num);
        mallForGetPwd.setSms_type("3");
        String json = gson.toJson(mallForGetPwd);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // The getters return the values just set, so this concatenation uses the same phone_num,
        // code_num and psw2 read in the click handler.
        String datasStr = mallForGetPwd.getPhone() + mallForGetPwd.getCaptcha() + mallForGetPwd.getPassword() + mallForGetPwd.getSms_type();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);

        LogPrint.linH("iv=" + iv);
        LogPrint.linH("datas=" + datas);
        LogPrint.linH("mac=" + hmac);

        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     * Back, from the system or from the title bar, finishes the activity directly without any
     * further handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
