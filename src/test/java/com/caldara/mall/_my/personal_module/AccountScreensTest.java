/*
 * Opens the log-in, register and forgot-password screens with no intent extras and checks their
 * layouts. No server is started and nothing is submitted, so only titles, labels and the presence
 * of fields are checked. setUp initialises xUtils first because the screens depend on it.
 */
package com.caldara.mall._my.personal_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.forget_pwd.Activity_Forget_Psw;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall._my.personal_module.regedit.Activity_Register;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/**
 * The login, register and forgot-password screens open with their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() {
        x.Ext.init(RuntimeEnvironment.getApplication()); // as Activity_Boot does at the start
    }

    @Test
    public void loginRegisterAndForgotPasswordOpen() {
        // Opened without extras, the log-in screen shows "登录" in its title bar.
        Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        assertEquals("登录", title(login));
        assertNotNull(login.findViewById(R.id.userName).findViewById(R.id.edt));
        assertNotNull(login.findViewById(R.id.btn_login));

        // For the register screen only the presence of fields is checked, not its title.
        Activity register = Robolectric.buildActivity(Activity_Register.class).setup().get();
        assertNotNull(register.findViewById(R.id.edt_phone));
        assertNotNull(register.findViewById(R.id.btn_get_code));

        Activity forget = Robolectric.buildActivity(Activity_Forget_Psw.class).setup().get();
        assertEquals("找回密码", title(forget));
        // Before any request, the code button shows its default label.
        assertEquals("获取验证码",
                ((TextView) forget.findViewById(R.id.btn_get_code)).getText().toString());
    }

    /**
     * Reads tv_title_bar inside the screen's title_bar include; it fails with a cast or null error
     * if either is missing.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_bar).findViewById(R.id.tv_title_bar))
                .getText().toString();
    }
}
