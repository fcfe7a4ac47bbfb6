/*
 * Handles the second step of password recovery, in phone-code mode or email mode. onCreate reads
 * which extra the picker sent and hides the other mode's panel and button. Three TextWatchers keep
 * flags current while the user types: a code of exactly 6 characters, a password of at least 6,
 * and whether both password fields match, using the trimmed password cached in passworld. The
 * reset button checks the three flags and either opens the result screen or reports the first
 * check that fails. The ensure button, left visible in email mode, opens the login screen.
 */
package com.caldara.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_TitleBar_Img;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Button;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * FIXME 手机验证码  
 */
@ContentView(R.layout.activity_verification)
public class Activity_Verification extends BaseAppCompatActivity {

    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBarImg;
    @ViewInject(R.id.Rl_Phone)
    PercentRelativeLayout rl_phone;
    @ViewInject(R.id.Rl_Ems)
    PercentRelativeLayout rl_ems;

    @ViewInject(R.id.verification_code)  // 验证码
    EditText code;
    @ViewInject(R.id.passWorld)          // 密码
    EditText psw;
    @ViewInject(R.id.again_passWorld)   //再输一次密码
    EditText psw2;

    @ViewInject(R.id.ensure)            //确定按钮
    Button emsCheckBtn;
    @ViewInject(R.id.Resetbtn)        //重置密码按钮
    Button resetBtn;

    private String phoneTitle;      //手机验证
    private String EMSTitle;//EMS验证
    private Intent intent;
    private Context mcontext;
    /**
     * The three flags start false, are written only by the text watchers and are read only by
     * BtnEventClick.
     */
    private boolean isCodeConformity;
    private boolean isPSWConformity;
    private boolean  isEqualPsw;
    /**
     * The last trimmed password of 6 or more characters. It keeps its previous value when psw
     * drops below 6 characters.
     */
    private String passworld;  //实时密码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        Intent intent = getIntent();
        phoneTitle = intent.getStringExtra("Phone");
        EMSTitle = intent.getStringExtra("EMS");

        // Calling equals on the literal is null-safe, so a missing extra just fails the test. If
        // neither title matches, both panels and both buttons stay visible.
        if ("手机验证".equals(phoneTitle) && phoneTitle.length() > 0) {
            titleBarImg.setTv_titleText(phoneTitle);   //手机验证
            rl_ems.setVisibility(View.GONE);   //去除邮箱验证界面
            emsCheckBtn.setVisibility(View.GONE);//去除确定按钮
        } else if ("邮箱验证".equals(EMSTitle) && EMSTitle.length() > 0) {
            titleBarImg.setTv_titleText(EMSTitle);   //邮箱验证
            rl_phone.setVisibility(View.GONE);    //去除手机验证界面
            resetBtn.setVisibility(View.GONE);    //去除重置按钮
        }
        initView();
    }

       //点击事件
    private void initView() {

        titleBarImg.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                Activity_Verification.this.onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {

            }
        });

        //输入密码监听器

        psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // In practice the length test decides here. For example, 5 characters clear the
                // flag, and 6 set it and refresh passworld.
                if (!"".equals(charSequence) && charSequence.length() >= 6) {
                    isPSWConformity = true;

                    // This trimmed copy is what both match checks compare against.
                    passworld=psw.getText().toString().trim();

                } else {
                    isPSWConformity = false;
                }
                // The match is recomputed here too, so editing the first field after the second
                // still updates it. For example, with psw2 already "abcdef", typing "abcdef" into
                // psw sets the flag true.
                isEqualPsw = passworld != null && !"".equals(passworld) && passworld.equals(psw2.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        psw2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        psw2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                LogPrint.linH("psw2:"+s.length());
                // The match is recomputed whenever psw2 or psw changes.
                if (!"".equals(s) && passworld != null && !"".equals(passworld) && passworld.equals(s.toString())) {
                    isEqualPsw=true;

                } else {
                    // Also taken while passworld is still null, that is, before the first field
                    // has ever reached 6 characters.
                    isEqualPsw=false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //输入验证码监听器
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 6 characters. For example, a seventh character clears the flag again.
                if (!"".equals(s) && s.length() == 6) {
                    isCodeConformity = true;
                } else {
                    isCodeConformity = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * xUtils binds both buttons here. In each mode only one of them is visible.
     */
    @Event({R.id.ensure, R.id.Resetbtn})
    private void BtnEventClick(View v) {
        switch (v.getId()) {
            case R.id.ensure:
                ToastUtils.showShort("邮箱设置");
                intent = new Intent(this, Activity_Login.class);
                startActivity(intent);
                break;
            case R.id.Resetbtn:
                ToastUtils.showShort("重置密码");
                Log.e("验证：",isCodeConformity+""+isEqualPsw+isPSWConformity);
                // Checks run in order: password length, then match, then code. Only the first
                // failure is reported, and only a code failure also opens the failure dialog.
                if (isPSWConformity&&isEqualPsw&&isCodeConformity) {
                    intent = new Intent(this, Activity_Changepsw_Result.class);
                    startActivity(intent);
                } else if(!isPSWConformity) {//不匹配
                    ToastUtils.showShort("密码有误");
                }
                else if(!isEqualPsw){
                    ToastUtils.showShort("密码不一样");
                }else if(!isCodeConformity){
                    ToastUtils.showShort("验证码错误");
                    failDialogShow();
                }
                break;
        }
    }

    /**
     * 弹出窗口
     */
    private void failDialogShow() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // A material Dialog with the draw_dialog style. Its window is set to 0.9 alpha and to the
        // full display width in pixels.
        Dialog dialog = new Dialog(mcontext, R.style.draw_dialog);
        WindowManager.LayoutParams winlp = dialog.getWindow().getAttributes();
        winlp.alpha = 0.9f;
        winlp.width = d.getWidth();
        dialog.getWindow().setAttributes(winlp);
        dialog.show();
        // The content layout is put on the dialog's window after show().
        dialog.getWindow().setContentView(R.layout.dialog_failure_result);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super.
        this.finish();

    }
}
