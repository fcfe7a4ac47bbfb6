/*
 * Robolectric test of Persenter_Goto_State, which puts a Fragment_State_Special page into
 * R.id.fl_state under a tag the caller gives, chosen from network state, login flags and item
 * count. setUp builds a bare FragmentActivity whose only view is that FrameLayout. Each call
 * returns whether a state page is now shown, and the tests pass that answer back into the next
 * call. The test object also subscribes to EventBus to catch the Intent the page's retry button
 * posts, and unsubscribes in tearDown.
 */
package com.caldara.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.caldara.mall.R;
import com.caldara.mall.views.Fragment_State_Special;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The state page that list screens put in R.id.fl_state: which page shows for no network,
 * no data and not logged in, and that it goes once the list has data.
 */
@RunWith(RobolectricTestRunner.class)
public class Persenter_Goto_StateTest {
    /**
     * Kept so the third test can pause, save, stop and later restart the same activity.
     */
    private org.robolectric.android.controller.ActivityController<FragmentActivity> controller;
    private FragmentManager fm;
    /**
     * Last Intent posted on EventBus; it stays null until the retry button is clicked.
     */
    private Intent clicked;

    /**
     * greenrobot EventBus 2 finds this handler by its onEventMainThread name and Intent parameter,
     * and calls it on the main thread.
     */
    public void onEventMainThread(Intent intent) {
        clicked = intent;
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        FrameLayout flState = new FrameLayout(activity);
        flState.setId(R.id.fl_state);
        activity.setContentView(flState);
        fm = activity.getSupportFragmentManager();
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is one instance for the whole process, so a subscription left here
        // would carry into later tests.
        EventBus.getDefault().unregister(this);
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the no-network case is made; a connected Wi-Fi info makes
        // the presenter treat the network as up.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private String shownState(String tag) {
        // Fragment transactions are committed asynchronously, so the main looper is drained before
        // the page is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment_State_Special page = (Fragment_State_Special) fm.findFragmentByTag(tag);
        // Null means no state page under that tag, either removed or never added.
        return page == null ? null : page.getState_Type();
    }

    @Test
    public void emptyListShowsNoNetworkThenNoDataThenGoesWithData() throws Exception {
        Persenter_Goto_State state = new Persenter_Goto_State();
        setNetwork(false);
        // A previous flag of false and a count of 0 with no network must show a page.
        boolean shown = state.UseIn_Single_Acrivity_Or_Fragment(fm, false, 0, "list");
        assertTrue(shown);
        assertEquals(Fragment_State_Special.STATE_NO_NETWORK, shownState("list"));

        // the retry button tells the screen which page it was tapped on
        EventBus.getDefault().register(this);
        Thread.sleep(350); // xUtils drops clicks within 300 ms of the one before
        fm.findFragmentByTag("list").getView().findViewById(R.id.bt_click).performClick();
        // The extra names the state the user tapped on, so the screen can tell a network retry
        // from other pages.
        assertEquals("STATE_TYPE_CLICK", clicked.getAction());
        assertEquals(Fragment_State_Special.STATE_NO_NETWORK, clicked.getStringExtra("STATE_TYPE_CLICK_TYPE"));

        setNetwork(true);
        // The same tag with the network back and still 0 items now holds the no-data page without
        // a button.
        shown = state.UseIn_Single_Acrivity_Or_Fragment(fm, shown, 0, "list");
        assertTrue(shown);
        assertEquals(Fragment_State_Special.STATE_NO_DATA_NO_BT, shownState("list"));

        // A positive count (3) removes the page, and the call reports false.
        shown = state.UseIn_Single_Acrivity_Or_Fragment(fm, shown, 3, "list");
        assertFalse(shown);
        assertNull(shownState("list"));
    }

    @Test
    public void orderListAsksToLogInFirst() {
        setNetwork(true);
        Persenter_Goto_State state = new Persenter_Goto_State();
        // With both flags false, the login page wins even though the network is up.
        assertTrue(state.UseIn_Order(fm, false, false, 0, "order"));
        assertEquals(Fragment_State_Special.STATE_LOGIN, shownState("order"));

        // after logging in an empty list shows the no-data page instead
        assertTrue(state.UseIn_Order(fm, true, true, 0, "order"));
        // With both flags true, the same tag switches to the no-data page.
        assertEquals(Fragment_State_Special.STATE_NO_DATA_NO_BT, shownState("order"));
    }

    @Test
    public void hintsComeAndGoWhileTheScreenIsBehindAnother() {
        setNetwork(true);
        // After onSaveInstanceState, a plain FragmentTransaction.commit throws
        // IllegalStateException, so the calls below prove the presenter copes with a stopped
        // screen.
        controller.pause().saveInstanceState(new android.os.Bundle()).stop();
        Persenter_Goto_State state = new Persenter_Goto_State();
        assertTrue(state.UseIn_Single_Acrivity_Or_Fragment(fm, false, 0, "list"));
        // The answers still follow the data while stopped: shown for 0 items, not shown for 3.
        assertFalse(state.UseIn_Single_Acrivity_Or_Fragment(fm, true, 3, "list"));
        // The no-data and go-to-main-page helpers are each turned on and then off; the last
        // assertion looks under STATE_TYPE for anything they leave.
        state.UseIn_NoDatas_NoBt(fm, true);
        state.UseIn_NoDatas_NoBt(fm, false);
        state.UseIn_NoDatas_GotoMainPage(fm, true);
        state.UseIn_NoDatas_GotoMainPage(fm, false);
        controller.restart().resume();
        // After restart and resume, pages added and removed while stopped must leave nothing under
        // either tag.
        assertNull(shownState("list"));
        assertNull(shownState("STATE_TYPE"));
    }
}
