/*
 * Checks the forgot-password path by phone. The method chooser starts the verification screen,
 * whose reset button checks password length, password match and code length in turn before
 * starting the result screen. The result screen's confirm button leads to login. Each failed rule
 * shows its own toast, and started is expected to return null whenever no activity was started.
 */
package com.caldara.mall.activity;

import static com.caldara.mall.activity.BootTestSupport.click;
import static com.caldara.mall.activity.BootTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._my.personal_module.login.Activity_Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgot password by phone: choose the method, the local checks of the reset form, the result screen. */
@RunWith(RobolectricTestRunner.class)
public class Activity_VerificationTest {

    @Before
    public void setUp() {
        BootTestSupport.initApp();
    }

    @Test
    public void phoneResetChecksEachRuleThenOpensResult() {
        Activity_Selet_Verification select = Robolectric.setupActivity(Activity_Selet_Verification.class);
        assertEquals("邮箱验证", ((TextView) select.findViewById(R.id.select_Ems).findViewById(R.id.tv)).getText().toString());
        click(select.findViewById(R.id.select_phone));
        Intent toVerify = shadowOf(select).getNextStartedActivity();
        assertEquals(Activity_Verification.class.getName(), toVerify.getComponent().getClassName());

        // The verification screen is built from the chooser's own intent, so it opens in the phone
        // mode that hides the email block.
        Activity_Verification v = Robolectric.buildActivity(Activity_Verification.class, toVerify).setup().get();
        assertEquals(View.GONE, v.findViewById(R.id.Rl_Ems).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ensure).getVisibility());
        EditText code = v.findViewById(R.id.verification_code);
        EditText psw = v.findViewById(R.id.passWorld);
        EditText psw2 = v.findViewById(R.id.again_passWorld);
        View reset = v.findViewById(R.id.Resetbtn);

        // Five characters is too short. The password check runs before the repeat and the code are
        // looked at, so this toast comes first.
        psw.setText("abc12");
        click(reset);
        assertEquals("密码有误", ShadowToast.getTextOfLatestToast());

        psw.setText("abc123");
        psw2.setText("abc124");
        click(reset);
        assertEquals("密码不一样", ShadowToast.getTextOfLatestToast());

        psw2.setText("abc123");
        // A five-digit code fails the code check, which shows a dialog and starts nothing. Six
        // digits below passes.
        code.setText("12345");
        click(reset);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(started(v));

        code.setText("123456");
        click(reset);
        assertEquals(Activity_Changepsw_Result.class.getName(), started(v));

        // The result screen is opened directly with no extras, and its confirm button leads to the
        // login screen.
        Activity_Changepsw_Result result = Robolectric.setupActivity(Activity_Changepsw_Result.class);
        click(result.findViewById(R.id.ensure));
        assertEquals(Activity_Login.class.getName(), started(result));
    }

    @Test
    public void editingThePasswordAfterTheRepeatIsCheckedAgain() {
        Activity_Verification v = Robolectric.setupActivity(Activity_Verification.class);
        EditText psw = v.findViewById(R.id.passWorld);
        ((EditText) v.findViewById(R.id.verification_code)).setText("123456");
        psw.setText("abc123");
        ((EditText) v.findViewById(R.id.again_passWorld)).setText("abc123");
        // Changing the first password after the repeat has been typed must fail the match check on
        // the next reset, and nothing is started.
        psw.setText("abc1234");
        click(v.findViewById(R.id.Resetbtn));
        assertEquals("密码不一样", ShadowToast.getTextOfLatestToast());
        assertNull(started(v));
    }
}
