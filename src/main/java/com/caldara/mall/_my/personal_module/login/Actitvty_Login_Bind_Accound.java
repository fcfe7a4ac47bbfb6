/*
 * Binds a third-party sign-in to an existing account. The platform type, openid and token arrive
 * as intent extras, and the user types an account and password. The login button hands all five
 * values to PresenterLoginBind.Bind_Third. The results come back through onBindSucceed and
 * onBindFailed: both dismiss the progress bar, then either close the page or show the failure
 * text. The extras are read in onCreate, before any click can reach the validation that depends on
 * them.
 */
package com.caldara.mall._my.personal_module.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.forget_pwd.Activity_Forget_Psw;
import com.caldara.mall._my.personal_module.login.i.IShowLoginBindlView;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.CheckUtils;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.View_Ibtn_Edt_Ibtn;
import com.caldara.mall.views.View_TitleBar_Img;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 第三方绑定账号
 */
@ContentView(R.layout.activity_login_bind_account)
public class Actitvty_Login_Bind_Accound extends BaseAppCompatActivity implements IShowLoginBindlView {
    private Context context;
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;
    @ViewInject(R.id.userName)
    private View_Ibtn_Edt_Ibtn userName;   //用户名
    @ViewInject(R.id.password)
    private View_Ibtn_Edt_Ibtn password;  //密码
    private String bind_type;
    private String openid;
    private String tokens;
    private PresenterLoginBind presenterLoginBind;
    private String user;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The presenter is given this activity as its IShowLoginBindlView, so it must exist before
        // any click reaches Bind_Third.
        presenterLoginBind = new PresenterLoginBind(context, this);
        getDatas();
        initView();
    }

    private void getDatas() {
        // These keys match the ones Activity_Login_Bind_Main puts on the intent. A missing extra
        // reads as null and is caught at click time by TextUtils.isEmpty.
        bind_type = getIntent().getStringExtra("BIND_TYPE_THIRD");
        openid = getIntent().getStringExtra("OPENID_THIRD");
        tokens = getIntent().getStringExtra("TOKENS_THIRD");
    }

    private void initView() {
        title_bar.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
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
        // Starts masked, which matches the eye button's initial unselected state.
        password.setEdt_hide();
        password.setIbtnClickListener(new View_Ibtn_Edt_Ibtn.IbtnClickListener() {
            @Override
            public void ibtnLeftClick(View v) {
                // The button's selected state is the toggle: selected means plain text. Each tap
                // flips it and the field's visibility together.
                if (!v.isSelected()) {
                    v.setSelected(true);
                    password.setEdtCleartext();
                } else {
                    v.setSelected(false);
                    password.setEdt_hide();
                }
            }
        });
    }

    @Event({R.id.forget, R.id.btn_login})
    private void theOnClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.forget:
                ToActivityUtil.toNextActivity(context, Activity_Forget_Psw.class);
                break;
            case R.id.btn_login:
                // Both fields are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                user = userName.getedt_entryText().trim();
                pwd = password.getedt_entryText().trim();
                // The launch parameters are checked before the form, so a page opened without them
                // stops here even when the account and password are valid.
                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(tokens) || TextUtils.isEmpty(bind_type)) {
                    ToastUtils.showShort("参数获取错误，请退出再试");
                    return;
                }
                // Only an email or mobile number with a non-empty password goes to the presenter.
                // Example: account "abc" with password "1" fails both format checks and falls to
                // the next branch, which shows the wrong-account toast. When both fields are
                // empty, no branch matches and the click does nothing.
                if (user.length() > 0 && (CheckUtils.isEmail(user) || CheckUtils.isMobileNO(user)) && pwd.length() > 0) {//邮箱||手机号
                    presenterLoginBind.Bind_Third(user, pwd, bind_type, openid, tokens);
                } else if (user.length() > 0 && pwd.length() > 0) {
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
                break;
        }
    }

    @Override
    public void onBindSucceed() {
        // On success the progress bar is removed, then this page closes.
        dismissProgressBar();
        finish();
    }

    @Override
    public void onBindFailed(String fail) {
        dismissProgressBar();
        // On failure the page stays open with the server's message, so the user can correct the
        // account and retry.
        ToastUtils.showShort(fail);
    }
}
