/*
 * Drives the settings screen and the screens it opens under Robolectric, each test against a
 * MallServer started in setUp and stopped in tearDown, checking both what the screens show and
 * what the server's state records. The open helper taps a row, checks which activity the tap
 * started and builds that activity from the started intent, so a test can chain from screen to
 * screen. Replies that arrive later are awaited with waitFor on a condition. Cases that need an
 * account call MyTestSupport.login before the settings screen is built.
 */
package com.caldara.mall._my.setting;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.caldara.mall.MallApplication;
import com.caldara.mall.R;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall.activity.Activity_Changepsw_Result;
import com.caldara.mall.views.View_MyFunctionBar;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen of the My tab and the screens it leads to, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_SettingsTest {
    /**
     * Tests read its state (feedbacks, captchas, users) to check what the screens actually sent.
     */
    private MallServer server;

    @Before
    public void setUp() {
        server = MyTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, because JUnit calls @After methods even when the
        // test throws.
        server.stop();
    }

    /** Taps the row and builds the screen it starts, which must be of the class. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from.findViewById(id));
        // getNextStartedActivity removes the intent from Robolectric's queue, so a later call
        // returns only intents started after this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when the tap started a different screen; when it started none, next is null and
        // this line throws instead.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist when it is returned.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void feedbackShowsServicePhoneRefusesEmptyAndSendsText() {
        Activity_Settings settings = Robolectric.setupActivity(Activity_Settings.class);
        Activity_Feedback feedback = open(settings, R.id.my_feedback, Activity_Feedback.class);
        View_MyFunctionBar phone = feedback.findViewById(R.id.service_number);
        // The bar's text comes from the server's reply, so the test polls until it appears instead
        // of checking at once.
        waitFor("service phone", () -> phone.getTvLeft().equals("客服电话：400-820-5555"));

        click(feedback.findViewById(R.id.btn_save));
        // The server's refusal of blank content uses this same text, so the assertion holds
        // whichever side refuses.
        assertEquals("请输入内容再提交，谢谢", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.edt_msg)).setText("希望增加夜间配送");
        click(feedback.findViewById(R.id.btn_save));
        // Finishing is the screen's sign of a successful send; after it the server must hold
        // exactly this one feedback.
        waitFor("feedback sent", feedback::isFinishing);
        assertEquals(1, server.state.feedbacks.size());
        assertEquals("希望增加夜间配送", server.state.feedbacks.get(0).get("feedback_content").getAsString());
    }

    @Test
    public void securityCodeLetsThePasswordChange() {
        // The security-code and password routes resolve the caller from the session, so the test
        // logs in first.
        MyTestSupport.login();
        Activity_Settings settings = Robolectric.setupActivity(Activity_Settings.class);
        Activity_Account_Security security = open(settings, R.id.my_account_security, Activity_Account_Security.class);
        Activity_Get_Version code = open(security, R.id.my_change_pwd, Activity_Get_Version.class);

        click(code.findViewById(R.id.btn_get_code));
        String key = MyTestSupport.USER + "|5";
        // The server keys security codes by username and sms_type, and type 5 is the password
        // code, so this key appears once the request has been handled.
        waitFor("security code", () -> server.state.captchas.containsKey(key));
        // Clears whatever the code screen has started so far, so each later open call sees only
        // the intent of its own tap.
        shadowOf(code).clearNextStartedActivities();
        String issued = server.state.captchas.get(key);

        EditText edt = code.findViewById(R.id.edt_num);
        // Picks a code certain to differ from the issued one: if 000000 happened to be issued,
        // 111111 is entered instead.
        edt.setText(issued.equals("000000") ? "111111" : "000000");
        // The code screen opens the password screen without checking the code; the refusal only
        // comes from the server when the password is saved.
        Activity_change_pwd refused = open(code, R.id.btn_next, Activity_change_pwd.class);
        ((EditText) refused.findViewById(R.id.edt_new_pwd)).setText("newpass1");
        ((EditText) refused.findViewById(R.id.edt_new_pwd2)).setText("newpass1");
        click(refused.findViewById(R.id.btn_save));
        waitFor("the server refuses the code", () -> "验证码有误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the password as it was, and the server removes the issued code only
        // after a match, so the same code still works below.
        assertNotEquals("newpass1", server.state.users.get(MyTestSupport.USER).password);

        // The same code screen is reused with the correct code, which the server has kept.
        edt.setText(issued);
        Activity_change_pwd change = open(code, R.id.btn_next, Activity_change_pwd.class);
        ((EditText) change.findViewById(R.id.edt_new_pwd)).setText("newpass1");
        ((EditText) change.findViewById(R.id.edt_new_pwd2)).setText("newpass1");
        click(change.findViewById(R.id.btn_save));
        // Success finishes the password screen and starts the result screen.
        waitFor("password changed", change::isFinishing);
        assertEquals(Activity_Changepsw_Result.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpass1", server.state.users.get(MyTestSupport.USER).password);
        // The server drops every session of the user when the password changes; a false login
        // state shows the app dropped its own login as well.
        assertFalse("the old session ends", MallApplication.loginState());
        // The account-security and code screens finish too, leaving none of the flow open.
        assertTrue(security.isFinishing() && code.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndRecommendOpensTheMarket() {
        Activity_Settings settings = Robolectric.setupActivity(Activity_Settings.class);
        Activity_About_Mall about = open(settings, R.id.my_about, Activity_About_Mall.class);
        // The version number is shown in the tv_more text inside the check_update bar.
        View more = ((View_MyFunctionBar) about.findViewById(R.id.check_update)).findViewById(R.id.tv_more);
        assertEquals("1.0", ((android.widget.TextView) more).getText().toString());

        // Opened from the settings screen, which is still built, rather than from the about
        // screen.
        Activity_MallRecommend recommend = open(settings, R.id.my_recommend, Activity_MallRecommend.class);
        click(recommend.findViewById(R.id.wwzx));
        // Robolectric only records the intent, so no store app is needed; the check is on the URI
        // the recommend row puts in it.
        Intent market = shadowOf(recommend).getNextStartedActivity();
        assertEquals("market://details?id=com.example.newsapp", market.getDataString());
    }

    @Test
    public void logoutEndsTheSession() {
        MyTestSupport.login();
        Activity_Settings settings = Robolectric.setupActivity(Activity_Settings.class);
        View logout = settings.findViewById(R.id.btn_logout);
        // With a login the logout button is shown; the click below needs it visible.
        assertEquals(View.VISIBLE, logout.getVisibility());
        click(logout);
        // Asserted right after the click with no wait: the login state is cleared and the settings
        // screen finishes.
        assertFalse(MallApplication.loginState());
        assertTrue(settings.isFinishing());
    }
}
