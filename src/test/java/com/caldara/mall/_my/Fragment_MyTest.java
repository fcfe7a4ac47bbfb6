/*
 * Tests the My tab of the main screen against a local mall server. Each test opens Activity_Main
 * with its runtime permissions granted and switches to the My tab. The logged-out test checks
 * which entries open which screens. The logged-in tests put orders with chosen states on the
 * server and read the numbers from the BadgeViews attached next to the order-state icons. One case
 * logs in while the stored user info is unreadable and expects the tab to open without badges.
 */
package com.caldara.mall._my;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._boot.Activity_Main;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall._my.setting.Activity_Settings;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.views.BadgeView;
import com.google.gson.JsonObject;

import mallserver.MallServer;
import mallserver.MallState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The My tab of the main screen: the login entry when logged out; the user's name and order
 * counts by state when logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class Fragment_MyTest {
    private MallServer server;

    @Before
    public void setUp() {
        server = MyTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity myTab() {
        // All four permissions are granted before the activity starts, as the main screen needs
        // them on startup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Activity main = Robolectric.setupActivity(Activity_Main.class);
        click(main.findViewById(R.id.rb_my));
        // The My fragment's view is attached once its not_login view can be found.
        waitFor("My tab", () -> main.findViewById(R.id.not_login) != null);
        return main;
    }

    /** The badge on the order-state icon, or null when none was made. */
    private static BadgeView badge(Activity main, int id) {
        View v = main.findViewById(id);
        // The badge sits inside the icon's view when that is a ViewGroup, otherwise among the
        // icon's siblings in its parent.
        ViewGroup box = v instanceof ViewGroup ? (ViewGroup) v : (ViewGroup) v.getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof BadgeView) return (BadgeView) box.getChildAt(i);
        }
        return null;
    }

    private void order(MallState.User u, String state) {
        JsonObject o = new JsonObject();
        // Each order gets a fresh id from the server state. Its refund_state and evaluation_time
        // are "0", so only order_state tells the orders apart.
        o.addProperty("order_id", String.valueOf(server.state.nextId()));
        o.addProperty("order_state", state);
        o.addProperty("refund_state", "0");
        o.addProperty("evaluation_time", "0");
        MallState.rows(server.state.orders, u).add(o);
    }

    @Test
    public void loggedOutShowsTheLoginEntry() {
        Activity main = myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.not_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login).getVisibility());
        // Settings opens without a login, while my_wddz sends a logged-out user to the login
        // screen instead.
        click(main.findViewById(R.id.my_sz));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Settings.class.getName(), settings.getComponent().getClassName());
        click(main.findViewById(R.id.my_wddz));
        assertEquals(Activity_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsNameAndOrderCounts() {
        MallState.User u = server.state.users.get(MyTestSupport.USER);
        // The user's seeded orders are removed first, so the badges count only the three orders
        // added here.
        server.state.orders.remove(u.id);
        order(u, "10");
        order(u, "10");
        order(u, "30");
        MyTestSupport.login();
        Activity main = myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
        TextView name = main.findViewById(R.id.login).findViewById(R.id.tv_name);
        waitFor("user name", () -> u.memberName.equals(name.getText().toString()));
        waitFor("order counts", () -> badge(main, R.id.iv_dfk) != null);
        // The two orders in state "10" give 2 on the iv_dfk badge. The one in "30" gives 1 on
        // iv_dsh, and the iv_dfh badge, whose state has no orders here, is hidden.
        assertEquals("2", badge(main, R.id.iv_dfk).getText().toString());
        assertEquals(View.VISIBLE, badge(main, R.id.iv_dfk).getVisibility());
        assertEquals("1", badge(main, R.id.iv_dsh).getText().toString());
        assertEquals(View.GONE, badge(main, R.id.iv_dfh).getVisibility());
    }

    @Test
    public void aLoginWithoutItsStoredUserInfoOpensTheTab() {
        MyTestSupport.login();
        SpUtil.setString(MallConstant.IV, ""); // the login flag stays, the user info no longer decodes
        Activity main = myTab();
        waitFor("settled", () -> true);
        // With the user info unreadable, the tab must open without ever making an order-count
        // badge.
        assertNull(badge(main, R.id.iv_dfk));
    }
}
