/*
 * Tests Activity_Main's start-up work, its five tabs and its back handling. The test registers
 * itself on EventBus and collects the city name from each Intent whose action is CURRENTCITY.
 * shown() finds the single visible tab fragment in rl_content. MallConstant.selectPage and
 * MallConstant.dbManager are static and shared across tests, so setUp resets the page and tearDown
 * closes and clears the database manager.
 */
package com.caldara.mall._boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.want_to_buy_list.Fragment_WantToBuyList;
import com.caldara.mall._commodity_classification.Fragment_CommodityClassification_Main;
import com.caldara.mall._location.model.HistoryCity;
import com.caldara.mall._mall.Fragment_Mall;
import com.caldara.mall._my.Fragment_My;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall._shopping_car.Fragment_Shopping_Car;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen: its start-up with storage granted, the five tabs, and back to the mall tab. */
@RunWith(RobolectricTestRunner.class)
public class Activity_MainTest {
    private MallServer server;
    /**
     * Filled only by onEventMainThread, in the order the events arrive.
     */
    private final List<String> cities = new ArrayList<>();

    /**
     * EventBus finds this handler by its name and delivers posted Intents on the main thread;
     * other actions are ignored.
     */
    public void onEventMainThread(Intent intent) {
        if (MallConstant.CURRENTCITY.equals(intent.getAction())) cities.add(intent.getStringExtra(MallConstant.CURRENTCITY));
    }

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.startServer();
        MallConstant.selectPage = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered for each test and unregistered in tearDown, so an earlier test instance never
        // collects later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // May still be null when a test failed before start-up created the database manager.
        if (MallConstant.dbManager != null) {
            MallConstant.dbManager.close();
            MallConstant.dbManager = null;
        }
        server.stop();
    }

    @Test
    public void startUpRunsThenTabsSwitchAndBackReturnsToMall() throws Exception {
        ActivityController<Activity_Main> c = Robolectric.buildActivity(Activity_Main.class).setup();
        Activity_Main a = c.get();
        // Advancing the main looper 1.5 s lets delayed start-up work run; after that the database,
        // the reported city "杭州市" and its HistoryCity row, RongIM and the OkHttp client are all in
        // place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shown(a) instanceof Fragment_Mall);
        assertNotNull(MallConstant.dbManager);
        assertEquals("杭州市", cities.get(0));
        assertEquals("杭州市", MallConstant.dbManager.selector(HistoryCity.class).findFirst().getCity());
        assertNotNull(RongIM.getInstance());
        // The connect timeout is in milliseconds, 10 s.
        assertEquals(10_000, OkHttpUtils.getInstance().getOkHttpClient().connectTimeoutMillis());

        Class<?>[] tabs = {Fragment_CommodityClassification_Main.class, Fragment_WantToBuyList.class,
                Fragment_Shopping_Car.class, Fragment_My.class};
        int[] buttons = {R.id.rb_service, R.id.rb_nearby, R.id.rb_shopping_cart, R.id.rb_my};
        // tabs and buttons pair up by index, and selectPage counts the mall tab as 1; for example,
        // i = 0 checks rb_service and expects page 2 with Fragment_CommodityClassification_Main.
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) a.findViewById(buttons[i])).setChecked(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i + 2, MallConstant.selectPage);
            assertEquals(tabs[i], shown(a).getClass());
        }
        // Read after the last tab, rb_my, has been selected.
        assertEquals(a.getResources().getColor(R.color.orange_top), a.getWindow().getStatusBarColor());

        // From another tab, the first back returns to the mall tab and checks rb_mall instead of
        // finishing; only a back pressed on the mall tab finishes.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof Fragment_Mall);
        assertTrue(((RadioButton) a.findViewById(R.id.rb_mall)).isChecked());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void turningTheDeviceShowsOneTab() {
        ActivityController<Activity_Main> c = Robolectric.buildActivity(Activity_Main.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Recreating after start-up checks that fragments restored from saved state leave only one
        // tab visible, since shown fails on a second one.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(c.get()) instanceof Fragment_Mall);
    }

    /** The one tab fragment that shows in rl_content. */
    private static Fragment shown(Activity_Main a) {
        // Returns null when no tab fragment is visible; the assertion fails as soon as a second
        // visible one turns up.
        Fragment visible = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getId() == R.id.rl_content && f.isVisible()) {
                assertEquals("one tab at a time", null, visible);
                visible = f;
            }
        }
        return visible;
    }
}
