/*
 * Runs the account flows through their real screens against a local mall server: register, login,
 * wrong and empty passwords, the password eye, password reset, third-party sign-in and an expired
 * session. A screen's next screen is opened from the intent it started, so the extras travel with
 * it as on a device. SMS codes are read from the server's captchas map by the key phone plus "|1"
 * for registration and "|3" for reset. A login counts only when the app's login flag and stored
 * user info are set and the server's session for that key maps to the same user.
 */
package com.caldara.mall._my.personal_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall._my.collect.Activity_my_collect;
import com.caldara.mall._my.personal_module.forget_pwd.Activity_Forget_Psw;
import com.caldara.mall._my.personal_module.login.Actitvty_Login_Bind_Accound;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall._my.personal_module.login.Activity_Login_Bind_Main;
import com.caldara.mall._my.personal_module.regedit.Activity_Register;
import com.caldara.mall.model.LoginCallBack;
import com.caldara.mall.utils.DialogProgressBar;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import mallserver.MallServer;

/**
 * The account jobs from their screens (register with the SMS code, log in, forgot password, third-party sign-in,
 * an expired session), against the backend stand-in; the SMS code is read from the server, as a user reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private MallServer server;

    @Before
    public void setUp() {
        server = MyTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Runs the activity through setup(), so its views exist and it is resumed before the
        // helpers type or tap.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the activity started last. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when the activity started a different screen, then opens the expected one with
        // that same intent.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private static void type(Activity a, int id, String text) {
        MyTestSupport.type(a.findViewById(id), text);
    }

    private static void tap(Activity a, int id) {
        MyTestSupport.click(a.findViewById(id));
    }

    private static void awaitToast(String text) {
        // Polls only the latest toast, so a later toast hides an earlier expected one.
        MyTestSupport.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity_Login login(String user, String password) {
        // Returns right after the tap without waiting for the answer; each caller waits for its
        // own outcome.
        Activity_Login login = open(Activity_Login.class, new Intent());
        type(login, R.id.userName, user);
        type(login, R.id.password, password);
        tap(login, R.id.btn_login);
        return login;
    }

    private void awaitLoggedIn(String user) {
        // Waits for both the login flag and the stored user info, as the second can arrive after
        // the first.
        MyTestSupport.waitFor("login", () -> MallApplication.loginState() && MallConstant.getUserInfo() != null);
        LoginCallBack info = MallConstant.getUserInfo();
        assertEquals(user, info.getUsername());
        // The session key saved by the app must map, on the server, to the account that was logged
        // in.
        assertEquals(server.state.users.get(user), server.state.sessions.get(info.getKey()));
    }

    /** Registration step 1 (phone, SMS code, agreement ticked); returns step 2 with the passwords typed. */
    private Activity_Register register(Intent intent, String phone, String password) {
        Activity_Register step1 = open(Activity_Register.class, intent);
        type(step1, R.id.edt_phone, phone);
        tap(step1, R.id.btn_get_code);
        // A disabled code button is taken as the sign that the code request went through.
        MyTestSupport.waitFor("SMS code", () -> !step1.findViewById(R.id.btn_get_code).isEnabled());
        type(step1, R.id.edt_code, server.state.captchas.get(phone + "|1"));
        tap(step1, R.id.cb_check);
        tap(step1, R.id.btn_next);
        Activity_Register step2 = follow(step1, Activity_Register.class);
        // Step 2 uses the same ids for its two password fields: edt_phone takes the password and
        // edt_code its repeat.
        type(step2, R.id.edt_phone, password);
        type(step2, R.id.edt_code, password);
        tap(step2, R.id.btn_next);
        return step2;
    }

    @Test
    public void registerWithSmsCodeLogsTheNewAccountIn() {
        // The INTENTCONTENT extra "注册" opens the plain registration flow.
        register(new Intent().putExtra(MallConstant.INTENTCONTENT, "注册"), "13900000001", "abc1234");

        awaitLoggedIn("13900000001");
        assertEquals("abc1234", server.state.users.get("13900000001").password);
    }

    @Test
    public void loginStoresTheSession() {
        server.state.addUser("13700000001", "secret1");
        Activity_Login login = login("13700000001", "secret1");

        awaitLoggedIn("13700000001");
        MyTestSupport.waitFor("login screen closes", login::isFinishing);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        server.state.addUser("13700000001", "secret1");
        Activity_Login login = login("13700000001", "wrong99");

        awaitToast("密码错误");
        assertFalse(MallApplication.loginState());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        server.state.addUser("13700000001", "secret1");
        login("13700000001", "");

        // Read at once without polling, as the empty field is refused on the device. The server
        // never gets a request and no session appears.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.sessions.isEmpty());
    }

    @Test
    public void passwordEyeShowsThenHidesTheTextAndLeavesTheMainTabIndexAlone() {
        // The eye taps must not change MallConstant.selectPage, which is checked to still be 1
        // afterwards.
        MallConstant.selectPage = 1; // the mall tab is on show in Activity_Main
        Activity_Login login = open(Activity_Login.class, new Intent());
        View eye = login.findViewById(R.id.password).findViewById(R.id.ibtn_right);
        EditText field = login.findViewById(R.id.password).findViewById(R.id.edt);

        // The first tap shows the password as plain text, the second masks it again.
        eye.performClick();
        assertTrue(field.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        eye.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(1, MallConstant.selectPage);
    }

    @Test
    public void forgotPasswordThenOnlyTheNewPasswordLogsIn() {
        server.state.addUser("13700000002", "oldpass1");
        Activity_Forget_Psw forget = open(Activity_Forget_Psw.class, new Intent());
        type(forget, R.id.v_edt_user, "13700000002");
        tap(forget, R.id.btn_get_code);
        // The progress dialog is up right after the tap, before the code answer arrives.
        assertTrue(DialogProgressBar.newInstance().dialog.isShowing());
        awaitToast("成功获取验证码");
        type(forget, R.id.v_edt_code, server.state.captchas.get("13700000002|3"));
        type(forget, R.id.tv_edt_new_psw1, "newpass2");
        type(forget, R.id.tv_edt_new_psw2, "newpass2");
        tap(forget, R.id.btn_save);
        MyTestSupport.waitFor("password reset", forget::isFinishing);

        // The old password must fail after the reset and leave the app logged out; only the new
        // one logs in.
        login("13700000002", "oldpass1");
        awaitToast("密码错误");
        assertFalse(MallApplication.loginState());
        login("13700000002", "newpass2");
        awaitLoggedIn("13700000002");
    }

    @Test
    public void aWrongResetCodeIsRefusedByTheServer() {
        server.state.addUser("13700000002", "oldpass1");
        Activity_Forget_Psw forget = open(Activity_Forget_Psw.class, new Intent());
        type(forget, R.id.v_edt_user, "13700000002");
        tap(forget, R.id.btn_get_code);
        awaitToast("成功获取验证码");
        String issued = server.state.captchas.get("13700000002|3");
        // Picks a code that differs from the issued one: "111111" when the server issued "000000",
        // else "000000".
        type(forget, R.id.v_edt_code, issued.equals("000000") ? "111111" : "000000");
        type(forget, R.id.tv_edt_new_psw1, "newpass2");
        type(forget, R.id.tv_edt_new_psw2, "newpass2");
        tap(forget, R.id.btn_save);

        awaitToast("验证码错误");
        assertFalse(forget.isFinishing());
        // The refused reset leaves the stored password unchanged and the screen open.
        assertEquals("oldpass1", server.state.users.get("13700000002").password);
    }

    /** The test's own call gives the sign-in stand-in the identity the platform would return. */
    private static Activity_Login_Bind_Main thirdPartySignIn(SHARE_MEDIA platform, int button, String uid) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("access_token", "token-" + uid);
        // The next QQ or Sina sign-in through UMShareAPI answers with this uid and an access token
        // made from it.
        UMShareAPI.setTestResult(platform, data);
        Activity_Login login = open(Activity_Login.class, new Intent());
        tap(login, button);
        // The sign-in answer comes back asynchronously, so the test waits until the login screen
        // has started its next activity.
        MyTestSupport.waitFor("sign-in answer", () -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, Activity_Login_Bind_Main.class);
    }

    @Test
    public void thirdPartySignInBoundToAnAccountThenLogsInDirectly() {
        server.state.addUser("13700000003", "secret3");
        Activity_Login_Bind_Main choose = thirdPartySignIn(SHARE_MEDIA.QQ, R.id.ibtn_qq, "qq-42");
        // The quick bind path ties the QQ uid to an existing account by its phone and password.
        tap(choose, R.id.bt_bind_fast);
        Actitvty_Login_Bind_Accound bind = follow(choose, Actitvty_Login_Bind_Accound.class);
        type(bind, R.id.userName, "13700000003");
        type(bind, R.id.password, "secret3");
        tap(bind, R.id.btn_login);
        awaitLoggedIn("13700000003");

        // exitClean logs out. The second sign-in with the same uid must log that account in
        // straight from the login screen, with no bind screens.
        MallConstant.exitClean();
        Map<String, String> data = new HashMap<>();
        data.put("uid", "qq-42");
        data.put("access_token", "token-qq-42");
        UMShareAPI.setTestResult(SHARE_MEDIA.QQ, data);
        tap(open(Activity_Login.class, new Intent()), R.id.ibtn_qq);
        awaitLoggedIn("13700000003");
    }

    @Test
    public void thirdPartySignInRegistersANewPhone() {
        Activity_Login_Bind_Main choose = thirdPartySignIn(SHARE_MEDIA.SINA, R.id.ibtn_xina, "weibo-7");
        tap(choose, R.id.bt_register_fast);
        // The registration opens with the bind choice's intent, so the new account is tied to the
        // Sina uid.
        register(shadowOf(choose).getNextStartedActivity(), "13612345678", "pass5678");

        awaitLoggedIn("13612345678");
        // The binding is stored under the key "3|weibo-7" and must point at the newly registered
        // user.
        assertEquals(server.state.users.get("13612345678"), server.state.thirdBindings.get("3|weibo-7"));
    }

    @Test
    public void expiredSessionClearsTheLoginAndAsksToLogInAgain() {
        server.state.addUser("13700000004", "secret4");
        login("13700000004", "secret4");
        awaitLoggedIn("13700000004");
        // Clearing the server's sessions makes the stored key invalid while the app still counts
        // as logged in.
        server.state.sessions.clear();

        open(Activity_my_collect.class, new Intent());
        // The collect screen's request is refused for the expired key. The app then clears its
        // login flag and shows a dialog asking the user to log in again.
        MyTestSupport.waitFor("301", () -> !MallApplication.loginState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请重新登录", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }
}
