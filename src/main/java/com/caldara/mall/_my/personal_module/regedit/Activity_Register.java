/*
 * Runs a two-stage phone registration that can also finish a third-party account binding, using
 * the same activity twice. Stage 0 takes a phone number and an SMS code. "Get code" posts an
 * encrypted request for the code. "Next" saves the number and code through SpUtil and starts a
 * second instance with the "下一步" extra. Stage 1 reuses both fields for a password and its
 * confirmation, reads the saved number and code back, and then either hands off to
 * PresenterLoginBind or posts an encrypted registration. A success Intent on EventBus closes the
 * screens, which is handled in onEventMainThread.
 */
package com.caldara.mall._my.personal_module.regedit;

import Decoder.BASE64Decoder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.login.PresenterLoginBind;
import com.caldara.mall._my.personal_module.login.i.IShowLoginBindlView;
import com.caldara.mall.activity.BaseFragmentActivity;
import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.model.MallCallBack;
import com.caldara.mall.model.MallCodeReg;
import com.caldara.mall.model.MallLogin;
import com.caldara.mall.model.MallReg;
import com.caldara.mall.utils.CheckUtils;
import com.caldara.mall.utils.CountDownButtonHelper;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.google.gson.Gson;
import com.rey.material.widget.Button;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 第三方登陆绑定与注册同一个界面
 */
@ContentView(R.layout.activity_register)
public class Activity_Register extends BaseFragmentActivity implements IShowLoginBindlView {
    /**
     * Holds the phone number in stage 0 and the first password entry in stage 1.
     */
    @ViewInject(R.id.edt_phone)
    EditText edt_phone;
    @ViewInject(R.id.btn_get_code)
    Button btn_get_code;
    /**
     * Holds the SMS code in stage 0 and the password confirmation in stage 1.
     */
    @ViewInject(R.id.edt_code)
    EditText edt_code;
    @ViewInject(R.id.btn_next)
    Button btn_next;
    @ViewInject(R.id.btn_title_left)
    Button btn_title_left;
    @ViewInject(R.id.ll_check)
    LinearLayout ll_check;
    @ViewInject(R.id.cb_check)
    CheckBox cb_check;
    @ViewInject(R.id.tv_protocol)
    TextView tv_protocol;
    @ViewInject(R.id.tv_title_text)
    TextView tv_title;

    /**
     * These are filled by the text watchers or by button clicks, and are read later by the request
     * builders; in stage 1, username and code_num come from SpUtil instead.
     */
    private String username;
    private String pwd;
    private String pwd1;
    private String code_num;

    private Intent intent;
    private String intentContent;    //跳转到下一个页面
    /**
     * iv, datas and hmac are overwritten by each call to onGetCode or onRegister.
     */
    private String iv;    //AES加密的随机向量，每次生成的都不同，
    private String datas; //经过AES加密的实体类
    private String hmac; //经过HMac加密的数据

    private Gson gson;
    private boolean isPassWorld;
    private boolean isPassWorld1;
    private boolean isPassCode;
    private boolean isUserName;
    private boolean isCheck;
    private Context mContext;
    private Activity activity;
    /**
     * Set from the "success" extra of an EventBus Intent.
     */
    private boolean isRegister;
    /**
     * Only the exact string "true" selects the third-party binding path.
     */
    private String thrid_register;
    private String bind_type;
    private String openid;
    private String tokens;
    private PresenterLoginBind presenterLoginBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        gson = new Gson();
        intent = getIntent();
        // When the intentContent extra is missing, it is null, so the "下一步" checks fail and the
        // screen runs as stage 0.
        intentContent = intent.getStringExtra(MallConstant.INTENTCONTENT);
        thrid_register = intent.getStringExtra(MallConstant.THRID_REGISTER);
        bind_type = intent.getStringExtra("BIND_TYPE_THIRD");
        openid = intent.getStringExtra("OPENID_THIRD");
        tokens = intent.getStringExtra("TOKENS_THIRD");
        // The presenter reports its results back through onBindSucceed and onBindFailed.
        presenterLoginBind = new PresenterLoginBind(mContext, this);
        initView();
    }

    private void initView() {
        // Stage 1 hides the code button and agreement row and masks both fields, so they can serve
        // as password inputs.
        if ("下一步".equals(intentContent)) {
            btn_title_left.setText("返回号码验证");
            btn_get_code.setVisibility(View.GONE);
            ll_check.setVisibility(View.GONE);
            edt_phone.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edt_code.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edt_phone.setHint("请输入密码");
            edt_code.setHint("请再次输入密码");
            if ("true".equals(thrid_register)) {
                btn_next.setText("完成注册并绑定");
            } else {
                btn_next.setText("完成注册并登陆");
            }
            EdtChangeListener(1);
        } else {
            // Stage 0 limits both fields to a numeric keyboard for the phone number and the code.
            edt_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
            edt_code.setInputType(InputType.TYPE_CLASS_NUMBER);
            btn_title_left.setText("");
            EdtChangeListener(0);
        }

    }


    @Event({R.id.btn_next, R.id.btn_get_code, R.id.tv_protocol, R.id.cb_check, R.id.btn_title_left})
    private void EventViewClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btn_get_code:
                // The progress dialog is dismissed in both the onError and onResponse callbacks.
                DialogProgressBar.newInstance().show(mContext, true);
                // The raw field text is used here, while the phone watcher stores a trimmed copy.
                username = edt_phone.getText().toString();
                RequestModel requestModel = onGetCode();
                // Each request sends the same three form parameters: the IV, the HMAC and the
                // AES-encrypted JSON.
                OkHttpUtils.post().url(UrlAddress.GETCODE).
                        addParams("iv", requestModel.getIv())
                        .addParams("mac", requestModel.getMac())
                        .addParams("datas", requestModel.getDatas())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DialogProgressBar.newInstance().dismiss();
                    }

                    @Override
                    public void onResponse(String body, int i) {
                        DialogProgressBar.newInstance().dismiss();
                        body = body.toString();
                        LogPrint.linH("body=" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A response code of 200 carries a server message that is shown as a
                            // toast; a code of 100 starts the button countdown and decrypts the
                            // returned result.
                            int code = jsonObject.getInt("code");
                            if (200 == code) {
                                String msg = jsonObject.getString("msg");
                                ToastUtils.showShort(msg);
                            } else if (100 == code) {
                                try {
                                    MallCallBack mallCallBack = gson.fromJson(body, MallCallBack.class);
                                    //启用倒计时
                                    CountDownButtonHelper cbh = new CountDownButtonHelper(activity, btn_get_code, btn_get_code.getText(), 61, 1);
                                    cbh.start_Btn();
                                    MallCallBack.Datas datas = mallCallBack.getDatas();
                                    datas.getMac();
                                    String body4 = datas.getResult();
                                    String iv = datas.getIv();
                                    BASE64Decoder base64 = new BASE64Decoder();
                                    // The IV arrives Base64-encoded; it is decoded to bytes and
                                    // turned into a String, because Aes.decrypt takes the IV as a
                                    // String.
                                    byte[] iv2 = base64.decodeBuffer(iv);
                                    String iv3 = new String(iv2);
                                    String body5 = Aes.decrypt(body4, UrlAddress.AES_KEY, iv3);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case R.id.btn_next:
                pwd = edt_phone.getText().toString();
                pwd1 = edt_code.getText().toString();
                // Stage 1 takes the phone number and code that stage 0 saved, since this instance
                // never saw them typed.
                if ("下一步".equals(intentContent)) {
                    username = SpUtil.getString(MallConstant.USERNAME);
                    code_num = SpUtil.getString("code");
                    btnclick(1);
                } else {
                    btnclick(0);
                }

                break;
            case R.id.cb_check:
                // isCheck follows the checkbox and is required by stage 0 before it moves on.
                isCheck = cb_check.isChecked();
                break;
            case R.id.tv_protocol:
                // Opening the protocol page also counts as accepting it.
                cb_check.setChecked(true);
                isCheck = true;
                ToActivityUtil.toNextActivity(mContext,Activity_register_protocol.class);
                break;
        }
    }

    /**
     * flag 0 validates stage 0 and launches stage 1; flag 1 validates the passwords and registers,
     * or binds through the third-party path.
     */
    private void btnclick(int flag) throws Exception {
        if (flag == 0) {
            // The checks run in a fixed order, phone first, then code, then agreement, so only the
            // first failing one shows a toast.
            if (isUserName && isPassCode && isCheck) {
                SpUtil.setString(MallConstant.USERNAME, username);
                SpUtil.setString("code", code_num);
                // The stage 1 instance is stacked on top of this one and copies the third-party
                // extras, so the binding path still has bind_type, openid and tokens.
                intent = new Intent();
                intent.putExtra(MallConstant.INTENTCONTENT, "下一步");
                intent.putExtra(MallConstant.THRID_REGISTER, thrid_register);
                intent.putExtra("BIND_TYPE_THIRD", bind_type);
                intent.putExtra("OPENID_THIRD", openid);
                intent.putExtra("TOKENS_THIRD", tokens);
                intent.setClass(this, Activity_Register.class);
                startActivity(intent);
            } else if (!isUserName) {
                Toast.makeText(mContext, "手机号码有误", Toast.LENGTH_SHORT).show();
            } else if (!isPassCode) {
                Toast.makeText(mContext, "验证码有误", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(mContext, "请您先清楚阅读商城协议，谢谢", Toast.LENGTH_SHORT).show();
            }

        } else if (flag == 1) {
            LogPrint.linH("isPassWorld:" + isPassWorld + "  isPassWorld1:" + isPassWorld1 + "ko" + " ".contains(pwd1));
            // TextUtils.isDigitsOnly is true for an all-digit password, which is rejected as too
            // simple; for example, "123456" fails here.
            boolean isNumeric = TextUtils.isDigitsOnly(pwd1);
            boolean containsM = pwd1.contains(" ");

            // Any one of these conditions stops the submission; the toast chain below reports just
            // one reason.
            if ("".equals(pwd) || "".equals(pwd1) || !(pwd.equals(pwd1)) || pwd.length() < 6 || pwd1.length() < 6 || containsM || isNumeric) {
                // The toast precedence is length, then mismatch, then all-digits, then space. For
                // example, "abc12" reports length, "abc123" against "abc124" reports mismatch, and
                // "ab c12" matched on both reports the space.
                if (pwd.length() < 6 || pwd1.length() < 6) {
                    ToastUtils.showShort("密码长度不能低于6位");
                } else if (!(pwd.equals(pwd1))) {
                    ToastUtils.showShort("两次输入的密码不一样,密码有误");
                } else if (isNumeric) {
                    ToastUtils.showShort("输入的密码太简单");
                } else {
                    if (containsM) {
                        ToastUtils.showShort("输入的密码含空格");
                    }


                }


                return;
            }
            String user = username;
            // This local pwd shadows the field and is read from the confirmation box; after the
            // equality check it matches the first entry.
            String pwd = edt_code.getText().toString();
            LogPrint.linH("user:" + user);

            //第三方注册
            if ("true".equals(thrid_register)) {
                LogPrint.xf("username" + username + "code_num" + code_num + "bind_type" + bind_type + "openid" + openid);
                // The third-party path skips the HTTP call below; the presenter's callbacks
                // dismiss the progress bar and finish the screen.
                presenterLoginBind.Register_Third(username, pwd, code_num, "phone",bind_type, openid,tokens);
                return;
            } else {
                //手机注册
                DialogProgressBar.newInstance().show(mContext, true);
                MallLogin mallLogin = new MallLogin();
                mallLogin.setUsername(username);
                mallLogin.setPassword(pwd);
                // The request body comes from the fields username, pwd1 and code_num, not from the
                // local variables above.
                RequestModel requestModel = onRegister();
                Lo.k("iv+" + requestModel.getIv());
                Lo.k("mac+" + requestModel.getMac());
                Lo.k("datas+" + requestModel.getDatas());
                OkHttpUtils.post().url(UrlAddress.REGISTER).
                        addParams("iv", requestModel.getIv())
                        .addParams("mac", requestModel.getMac())
                        .addParams("datas", requestModel.getDatas())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        DialogProgressBar.newInstance().dismiss();
                    }

                    @Override
                    public void onResponse(String result, int i) {
                        DialogProgressBar.newInstance().dismiss();
                        Lo.k(result);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // A code of 100 means registration succeeded; it marks the app as
                            // logged in before the delayed storage below.
                            if (code == 100) {
                                MallCallBack mallCallBack = gson.fromJson(result, MallCallBack.class);
                                final MallCallBack.Datas datas = mallCallBack.getDatas();
                                MallApplication.isLogin = true;
                                MallConstant.rongYunLogin(mContext);
                                ToastUtils.showShort("完成注册");

                                // After 800 ms, the login result, IV, username and flags are
                                // stored, the success Intent is posted, and this screen finishes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SpUtil.setString(MallConstant.IV, datas.getIv());
                                        Lo.k("datas.getResult()+" + datas.getResult());
                                        SpUtil.setString(MallConstant.LOGINRESULT, datas.getResult());
                                        SpUtil.setString(MallConstant.USERNAME, username);
                                        SpUtil.setBoolean(MallConstant.ISCHECK, true);
                                        MallConstant.USERBASEINFORUPDATA_B = true;
                                        Intent intent = new Intent();
                                        intent.putExtra("success", true);
                                        // Any subscriber that gets this Intent through
                                        // onEventMainThread finishes, which also closes the stage
                                        // 0 screen still on the stack.
                                        EventBus.getDefault().post(intent);
                                        finish();
                                    }
                                }, 800);
                            } else if (code == 200) {
                                String msg = jsonObject.getString("msg");
                                if (msg != null) {

                                    ToastUtils.showLong(msg);

                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON, or has no "code" field, only produces
                            // a toast; the activity stays open.
                            ToastUtils.showLong("解析异常");

                        }
                    }
                });


            }

        }
    }


    /**
     * The same two watchers are attached in both stages; flag decides whether they validate phone
     * and code (0) or password and confirmation (1).
     */
    private void EdtChangeListener(final int flag) {
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (flag == 0) {
                    // username is updated only while the text passes CheckUtils.isMobileNO; an
                    // invalid edit clears isUserName but keeps the last valid number.
                    if (!"".equals(charSequence.toString()) && CheckUtils.isMobileNO(charSequence.toString())) {
                        username = edt_phone.getText().toString().trim();
                        isUserName = true;
                    } else {
                        isUserName = false;
                    }
                } else {
                    // The first password counts as valid from 6 characters; pwd stores the trimmed
                    // text.
                    if ("".equals(charSequence.toString()) || charSequence.length() < 6) {
                        isPassWorld = false;
                    } else {
                        isPassWorld = true;
                        pwd = edt_phone.getText().toString().trim();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (flag == 0) {
                    // The code is accepted from 4 characters; for example, "123" is rejected and
                    // "1234" sets code_num.
                    if ("".equals(charSequence.toString()) || charSequence.length() < 4) {
                        isPassCode = false;
                    } else {
                        isPassCode = true;
                        code_num = edt_code.getText().toString();
                    }

                } else {
                    // The confirmation is compared with pwd as it stands when this field changes;
                    // later edits to the first field do not recompute isPassWorld1.
                    if (charSequence == null || "".equals(charSequence.toString()) || !charSequence.toString().equals(pwd) || charSequence.length() < 6) {
                        isPassWorld1 = false;

                    } else {
                        isPassWorld1 = true;
                        pwd1 = edt_code.getText().toString();
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // If the "success" extra is missing, it defaults to true, so any Intent posted without it
        // also finishes this screen.
        isRegister = intent.getBooleanExtra("success", true);
        if (isRegister) {
            finish();
        }
    }

    /**
     * Serializes the phone number and sms_type "1" to JSON and encrypts it with AES under a fresh
     * IV. It signs the plain concatenation phone + sms_type with HMAC-SHA512; for example,
     * "13912345678" is signed as "139123456781".
     */
    private RequestModel onGetCode() throws Exception {
        MallCodeReg mallCodeReg = new MallCodeReg();
        mallCodeReg.setPhone(username);
        mallCodeReg.setSms_type("1");
        String jsonStr = Aes.toJson(mallCodeReg);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(jsonStr, UrlAddress.AES_KEY, iv);
        String datasStr = mallCodeReg.getPhone() + mallCodeReg.getSms_type();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        LogPrint.linH(iv);
        LogPrint.linH(datas);
        LogPrint.linH(hmac);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     * Encrypts username, password, code and member type "phone" the same way. The MAC covers their
     * concatenation in that order, so user "u", password "p" and code "1234" are signed as
     * "up1234phone".
     */
    private RequestModel onRegister() throws Exception {
        MallReg mallReg = new MallReg();
        mallReg.setUsername(username);
        mallReg.setPassword(pwd1);
        mallReg.setCode(code_num);
        mallReg.setMember_type("phone");
        String jsonStr = Aes.toJson(mallReg);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(jsonStr, UrlAddress.AES_KEY, iv);
        String datasStr = mallReg.getUsername() + mallReg.getPassword() + mallReg.getCode() + mallReg.getMember_type();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    @Override
    public void onBackPressed() {
        // Only this instance finishes, so going back from stage 1 returns to the stage 0 screen
        // beneath it.
        this.finish();
    }

    @Override
    public void onBindSucceed() {
        dismissProgressBar();
        ToastUtils.showShort("绑定成功");
        Intent intent=new Intent();
        intent.putExtra("success", true);
        EventBus.getDefault().post(intent);
        finish();
    }

    @Override
    public void onBindFailed(String fail) {
        // On failure, the screen stays open so the user can retry with the presenter's message
        // shown.
        dismissProgressBar();
        ToastUtils.showShort(fail);
    }
}
