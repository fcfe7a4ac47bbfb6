package com.caldara.mall._my.personal_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall._my.personal_module.forget_pwd.Activity_Forget_Psw;
import com.caldara.mall._my.personal_module.regedit.Activity_Register;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreScratchJobTest {
    MallServer server;

    @Before public void up() { server = MyTestSupport.startServer(); }
    @After public void down() { server.stop(); }

    @Test
    public void register() {
        final String phone = "13900000001";
        Intent i = new Intent(); i.putExtra(MallConstant.INTENTCONTENT, "注册");
        final Activity_Register a = Robolectric.buildActivity(Activity_Register.class, i).setup().get();
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        a.findViewById(R.id.btn_get_code).performClick();
        MyTestSupport.waitFor("captcha", () -> !a.findViewById(R.id.btn_get_code).isEnabled());
        ((EditText) a.findViewById(R.id.edt_code)).setText(server.state.captchas.get(phone + "|1"));
        a.findViewById(R.id.cb_check).performClick();
        a.findViewById(R.id.btn_next).performClick();
        for (String f : new String[]{"isUserName","isPassCode","isCheck","captcha","username","code_num"}) {
            try { java.lang.reflect.Field fl = Activity_Register.class.getDeclaredField(f); fl.setAccessible(true); System.out.println("F " + f + "=" + fl.get(a)); } catch (Exception e) { throw new RuntimeException(e); }
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("SP code=" + com.caldara.mall.utils.SpUtil.getString("code") + " enabled=" + a.findViewById(R.id.btn_next).isEnabled() + " listener=" + shadowOf(a.findViewById(R.id.btn_next)).getOnClickListener());
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next + " toast " + ShadowToast.getTextOfLatestToast());
        final Activity_Register b = Robolectric.buildActivity(Activity_Register.class, next).setup().get();
        ((EditText) b.findViewById(R.id.edt_phone)).setText("abc1234");
        ((EditText) b.findViewById(R.id.edt_code)).setText("abc1234");
        b.findViewById(R.id.btn_next).performClick();
        MyTestSupport.waitFor("register", () -> MallApplication.loginState() && MallConstant.getUserInfo() != null);
        assertEquals(phone, MallConstant.getUserInfo().getUsername());
        assertTrue(b.isFinishing());
    }

    @Test
    public void forget() {
        final String phone = MyTestSupport.USER;
        final Activity_Forget_Psw a = Robolectric.buildActivity(Activity_Forget_Psw.class).setup().get();
        MyTestSupport.type(a.findViewById(R.id.v_edt_user), phone);
        a.findViewById(R.id.btn_get_code).performClick();
        MyTestSupport.waitFor("captcha", () -> !a.findViewById(R.id.btn_get_code).isEnabled());
        MyTestSupport.type(a.findViewById(R.id.v_edt_code), server.state.captchas.get(phone + "|3"));
        MyTestSupport.type(a.findViewById(R.id.tv_edt_new_psw1), "newpw123");
        MyTestSupport.type(a.findViewById(R.id.tv_edt_new_psw2), "newpw123");
        a.findViewById(R.id.btn_save).performClick();
        MyTestSupport.waitFor("reset", () -> a.isFinishing());
        assertEquals("newpw123", server.state.users.get(phone).password);
    }
}
