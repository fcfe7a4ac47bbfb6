/*
 * Email or mobile-number login page that also starts QQ, WeChat and Sina sign-in through
 * PresenterLogin. Text listeners keep the typed values in user and pwd. The remembered account and
 * the checkbox flag are loaded from SpUtil at start and written back when the checkbox changes, on
 * its click and on back. Third-party replies arrive in onActivityResult and are passed to the
 * presenter. Whenever the page resumes or a progress bar is dismissed, GoFinish closes the page
 * 200 ms later if MallApplication.isLogin is set, and that is how a finished login leaves this
 * screen.
 */
package com.caldara.mall._my.personal_module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.forget_pwd.Activity_Forget_Psw;
import com.caldara.mall._my.personal_module.login.i.IShowLoginBindlView;
import com.caldara.mall._my.personal_module.regedit.Activity_Register;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.CheckUtils;
import com.caldara.mall.utils.EditTextUtil;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_Ibtn_Edt_Ibtn;
import com.caldara.mall.views.View_TitleBar_Img;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录页面
 */
@ContentView(R.layout.activity_login)
public class Activity_Login extends BaseAppCompatActivity implements IShowLoginBindlView  {
    public boolean isPswShow;//密码是否可视
    @ViewInject(R.id.title_bar)
    View_TitleBar_Img titleBar_img;//标题
    @ViewInject(R.id.userName)
    View_Ibtn_Edt_Ibtn userName;//用户名
    @ViewInject(R.id.password)
    View_Ibtn_Edt_Ibtn password;//密码
    @ViewInject(R.id.btn_login)
    Button login;//登录按钮
    @ViewInject(R.id.btn_register)
    TextView btn_register;//注册按钮
    @ViewInject(R.id.ibtn_qq)
    ImageButton qqBtn;//QQ
    @ViewInject(R.id.ibtn_weixin)
    ImageButton weixinBtn;//微信
    @ViewInject(R.id.ibtn_xina)
    ImageButton xinaBtn;//新浪
    @ViewInject(R.id.forget)
    TextView tv_Forgot;//忘记密码
    @ViewInject(R.id.remenber_me)
    CheckBox remenber_me;//记住我
    private Context mContext;
    /**
     * Reused for both the forgot-password and register launches.
     */
    private Intent intent;
    /**
     * Kept current by the account text listener, so the remember-me handlers can save it without
     * reading the field again.
     */
    private String user;
    private String pwd;
    /**
     * A copy of the checkbox state, refreshed only on the checkbox click and on login.
     * checkBoxIsTrue reads this copy, not the widget.
     */
    private boolean isChecked;
    private PresenterLogin presenterLogin;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so coming back from a flow that already logged the
        // user in closes this page as well.
        GoFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The presenter receives this activity as its view, so its callbacks land in the overrides
        // below.
        presenterLogin = new PresenterLogin(mContext, this);
        initView();
    }

    private void initView() {
        /**
         * 标题
         */
        titleBar_img.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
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
        /**
         * 获取数据
         */
        userName.setEdt_Text(SpUtil.getString(MallConstant.USERNAME));
        // Defaults to unchecked when nothing has been stored yet.
        remenber_me.setChecked(SpUtil.getBoolean(MallConstant.ISCHECK, false));

        //改变用户名
        userName.setEdtTextChangedListener(new View_Ibtn_Edt_Ibtn.EdtTextChangedListener() {
            @Override
            public void edtTextChanged(String s) {
                // Reads the widget's text rather than s, trimmed so stray spaces are not saved as
                // part of the account.
                user = userName.getedt_entryText().trim();
            }
        });
        /**
         * 密码
         */
        password.setEdt_hide();

        password.setEdtTextChangedListener(new View_Ibtn_Edt_Ibtn.EdtTextChangedListener() {
            @Override
            public void edtTextChanged(String s) {
                pwd = s.trim();
            }
        });
        //密码是否可见
        password.setIbtnClickListener(new View_Ibtn_Edt_Ibtn.IbtnClickListener() {
            @Override
            public void ibtnLeftClick(View v) {

                // isPswShow is this page's own toggle: true means plain text, otherwise hidden.
                if (!isPswShow) {
                    isPswShow = true;
                    v.setSelected(isPswShow);
                    password.setEdtCleartext();
                } else {
                    isPswShow = false;
                    v.setSelected(isPswShow);
                    password.setEdt_hide();
                }
            }
        });
        /**
         * 记住我
         */
        remenber_me.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isChecked parameter shadows the field, so the field is not updated here.
                // Checking saves the current account, unchecking blanks it, and the flag is stored
                // either way so the next start restores both.
                if (isChecked == true) {
                    SpUtil.setString(MallConstant.USERNAME, user);
                } else {
                    SpUtil.setString(MallConstant.USERNAME, "");
                }
                SpUtil.setBoolean(MallConstant.ISCHECK, isChecked);
            }
        });
    }

    @Event(value = {R.id.remenber_me, R.id.forget, R.id.btn_login, R.id.btn_register, R.id.ibtn_qq, R.id.ibtn_weixin, R.id.ibtn_xina})
    private void ViewEventClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.remenber_me:
                // The field is synced before checkBoxIsTrue reads it.
                isChecked = remenber_me.isChecked();
                checkBoxIsTrue();
                break;
            case R.id.forget://忘记密码
                intent = new Intent(this, Activity_Forget_Psw.class);
                startActivity(intent);
                break;
            case R.id.btn_login: //登陆账号
                user = userName.getedt_entryText().trim();
                pwd = password.getedt_entryText().trim();
                // Login goes ahead when the account is an email, or when it is a mobile number and
                // the password is non-empty. Example: "abc" with password "1" enters the first
                // inner branch and shows the wrong-account toast. When both fields are empty, no
                // inner branch matches and nothing is shown.
                if (!CheckUtils.isEmail(user) && !(CheckUtils.isMobileNO(user) && pwd.length() > 0)) {
                    if (user.length() > 0 && pwd.length() > 0) {
                        if (!CheckUtils.isEmail(user) || !CheckUtils.isMobileNO(user)) {
                            Lo.k("请输入正确的账号");
                            ToastUtils.showShort("请输入正确的账号");
                        }
                    } else if (user.length() > 0 && pwd.length() == 0) {
                        Lo.k("密码不能为空");
                        ToastUtils.showShort("密码不能为空");
                    } else if (user.length() == 0 && pwd.length() > 0) {
                        Lo.k("账号不能为空");
                        ToastUtils.showShort("账号不能为空");
                    }
                } else {
                    // The presenter is passed the checkbox's live state at the moment of login.
                    isChecked = remenber_me.isChecked();
                    presenterLogin.getLoginCallBack(user, pwd, isChecked);
                    // The keyboard is hidden once the request is sent.
                    EditTextUtil.hideInput(v);
                }
                break;
            case R.id.btn_register://注册
                intent = new Intent(this, Activity_Register.class);
                // The register page receives its title text through this extra.
                intent.putExtra(MallConstant.INTENTCONTENT, "注册");
                startActivity(intent);
                break;
            case R.id.ibtn_qq://QQ登录
                // The first argument selects the platform: 0 for QQ, 1 for WeChat and 2 for Sina,
                // as the case labels show.
                presenterLogin.getAuthorization(0, false);
                break;
            case R.id.ibtn_weixin://微信登录
                presenterLogin.getAuthorization(1, false);
                break;
            case R.id.ibtn_xina://新浪登录
                presenterLogin.getAuthorization(2, false);
                break;
        }
    }

    //接收事件，注册成功则关闭页面
    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // The default is true, so an event without the "success" extra also closes the page.
        boolean isRegister = intent.getBooleanExtra("success", true);
        if (isRegister == true) finish();
    }

    /**
     * 点击返回键finish
     */
    @Override
    public void onBackPressed() {
        // The remembered account is saved before leaving.
        checkBoxIsTrue();
        finish();
    }

    /**
     * 判断选择框是否选择
     */
    public void checkBoxIsTrue() {
        // Writes only when the flag is on. Clearing the saved name is left to the checkbox
        // listener.
        if (isChecked == true) {
            SpUtil.setString(MallConstant.USERNAME, user);
            SpUtil.setBoolean(MallConstant.ISCHECK, isChecked);
        }
    }

    @Override
    public void onBindSucceed() {
        presenterLogin.dismissProgressBar();
    }

    @Override
    public void onBindFailed(String fail) {
        presenterLogin.dismissProgressBar();
        ToastUtils.showShort(fail);
    }

    @Override
    public void dismissProgressBar() {
        // Every dismissal also checks the login flag, so the end of a login request closes the
        // page once the flag has been set.
        super.dismissProgressBar();
        GoFinish();
    }

    /**
     * 已登录时延迟关闭页面
     */
    private void GoFinish() {
        if (MallApplication.isLogin) {
            // new Handler() binds to the calling thread's looper, and finish runs there 200 ms
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**第三方登录返回*/
        presenterLogin.getShareAPIResult(requestCode, resultCode, data);
    }
}
