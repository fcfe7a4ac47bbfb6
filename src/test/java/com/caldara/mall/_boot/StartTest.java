/*
 * Tests the launch path. Activity_Boot starts either the guide, Activity_Boot_First, or the
 * splash, Activity_Boot_Second, depending on the SpUtil value showNum, and both lead to
 * Activity_Main. Each step takes the intent that was started next from the application's shadow
 * and builds the following activity from it.
 */
package com.caldara.mall._boot;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.caldara.mall.R;
import com.caldara.mall._mall.Fragment_Mall;
import com.caldara.mall._my.Fragment_My;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import mallserver.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: Activity_Boot routes to the guide or the splash, both lead to the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Started for each test so that Activity_Main's requests have a server to reach.
     */
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MyTestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent next() {
        // Each call consumes one started intent and returns null once none are left; the last test
        // relies on that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuideWhoseEnterButtonOpensTheTabs() {
        Robolectric.buildActivity(Activity_Boot.class).setup();
        Intent guide = next();
        assertEquals(Activity_Boot_First.class.getName(), guide.getComponent().getClassName());

        Activity_Boot_First first = Robolectric.buildActivity(Activity_Boot_First.class, guide).setup().get();
        View enter = first.findViewById(R.id.ibtn_in);
        // The enter button stays hidden until the pager reaches item 2, its third page.
        assertEquals(View.INVISIBLE, enter.getVisibility());
        ((android.support.v4.view.ViewPager) first.findViewById(R.id.vpager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        MyTestSupport.click(enter);
        assertTrue(first.isFinishing());

        Intent main = next();
        assertEquals(Activity_Main.class.getName(), main.getComponent().getClassName());
        ActivityController<Activity_Main> controller = Robolectric.buildActivity(Activity_Main.class, main).setup();
        Activity_Main activity = controller.get();
        // Tab fragments are found by tag; after switching to the my tab, the mall fragment still
        // exists in the manager next to Fragment_My.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("mall"));
        ((RadioButton) activity.findViewById(R.id.rb_my)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("my") instanceof Fragment_My);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("mall") instanceof Fragment_Mall);
    }

    @Test
    public void laterStartGoesThroughTheSplash() {
        // A showNum of 1 marks a start after the first, which routes to the splash.
        SpUtil.setInt("showNum", 1);
        Robolectric.buildActivity(Activity_Boot.class).setup();
        Intent splash = next();
        assertEquals(Activity_Boot_Second.class.getName(), splash.getComponent().getClassName());
        Activity_Boot_Second second = Robolectric.buildActivity(Activity_Boot_Second.class, splash).setup().get();
        // The splash opens Activity_Main only after the looper has advanced 3 s, and then finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Activity_Main.class.getName(), next().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void turningTheDeviceOnTheSplashOpensTheTabsOnce() {
        // Recreating the splash and then waiting 3 s must start Activity_Main exactly once; the
        // null from the second next() proves the destroyed instance started nothing more.
        ActivityController<Activity_Boot_Second> c = Robolectric.buildActivity(Activity_Boot_Second.class).setup();
        c.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Activity_Main.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }
}
