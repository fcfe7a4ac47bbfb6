/*
 * Checks the water and power bills screen, which swaps a fragment inside rl_fragment between the
 * unpaid and paid lists when their buttons are clicked. The click also recolours the active button
 * and slides the underline under it. shown reads whichever fragment currently fills that
 * container. Each swap is followed by a 300 ms idle, so the transaction and the underline movement
 * have finished before the assertions. A second test recreates the activity around a tab change
 * and checks which list comes back.
 */
package com.caldara.mall.activity;

import static com.caldara.mall.activity.BootTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;

import com.caldara.mall.R;
import com.caldara.mall.fragment.Fragment_sd_already_pay;
import com.caldara.mall.fragment.Fragment_sd_wait_pay;
import com.caldara.mall.utils.ScreenUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Water and power bills: the unpaid and paid tabs with their lists and the sliding underline. */
@RunWith(RobolectricTestRunner.class)
public class Activity_HydropowerTest {

    @Before
    public void setUp() {
        BootTestSupport.initApp();
    }

    @Test
    public void tabsSwapListAndMoveUnderline() {
        Activity_Hydropower a = Robolectric.setupActivity(Activity_Hydropower.class);
        Button waitPay = a.findViewById(R.id.btn_waite_pay);
        Button paid = a.findViewById(R.id.btn_account_paid);
        int red = a.getResources().getColor(R.color.red1);
        assertTrue(shown(a) instanceof Fragment_sd_wait_pay);
        assertEquals(red, waitPay.getCurrentTextColor());
        // The unpaid list starts with no rows.
        assertEquals(0, ((ListView) shown(a).getView().findViewById(R.id.content_view)).getAdapter().getCount());

        click(paid);
        // Idling for 300 ms lets the fragment swap and the underline translation settle before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown(a) instanceof Fragment_sd_already_pay);
        assertEquals(red, paid.getCurrentTextColor());
        // The paid tab moves the underline to half the screen width, and the unpaid tab moves it
        // back to 0.
        assertEquals(ScreenUtil.getScreenWidth(a) / 2, (int) a.findViewById(R.id.tv_line).getTranslationX());

        click(waitPay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown(a) instanceof Fragment_sd_wait_pay);
        assertEquals(0, (int) a.findViewById(R.id.tv_line).getTranslationX());

        assertTrue(a.findViewById(R.id.ibtn_right).isShown());
        click(a.findViewById(R.id.ibtn_right));
        assertEquals("菜单", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedScreenStillShowsItsTabs() {
        ActivityController<Activity_Hydropower> controller = Robolectric.buildActivity(Activity_Hydropower.class).setup();
        controller.recreate();
        click(controller.get().findViewById(R.id.btn_account_paid));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After the second recreation the screen shows the unpaid list again, even though the paid
        // tab was chosen before it.
        controller.recreate();
        assertTrue(shown(controller.get()) instanceof Fragment_sd_wait_pay);
    }

    private static Fragment shown(Activity_Hydropower a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.rl_fragment);
    }
}
