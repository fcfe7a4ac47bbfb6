/*
 * Robolectric tests of the quantity dialog opened from `View_quantity`. Each test registers itself
 * on the default EventBus, confirming the dialog posts an Intent, and `onEventMainThread` keeps
 * the last one for the assertions. `openDialog` places a quantity view in a bare Activity, taps
 * its number and finds the dialog fragment by its tag. Taps inside the dialog go through a helper
 * that waits out xUtils' 300 ms guard in real time.
 */
package com.caldara.mall.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall.views.View_quantity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Tapping the quantity opens Dialog_QuantitySetting; confirming posts the new quantity and its
 * growth over the old one on EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public class Dialog_QuantitySettingTest {
    /**
     * Holds the last Intent delivered by EventBus; it stays null if nothing was posted, which the
     * first test checks.
     */
    private Intent received;

    /**
     * EventBus finds this method by its name and its Intent parameter once a test registers the
     * instance.
     */
    public void onEventMainThread(Intent intent) {
        received = intent;
    }

    @After
    public void tearDown() {
        // The default bus lives for the whole process, so unregistering keeps this instance from
        // catching posts made in later tests.
        EventBus.getDefault().unregister(this);
    }

    /** xUtils drops a click that comes within 300 ms (wall clock) of the one before */
    private static void click(View view) throws InterruptedException {
        // 350 ms clears the 300 ms window with some margin.
        Thread.sleep(350);
        view.performClick();
    }

    private DialogFragment openDialog(Activity activity, String current) {
        View_quantity quantity = new View_quantity(activity, null);
        activity.setContentView(quantity);
        // The quantity set here is what the dialog shows first and what growth is measured
        // against.
        quantity.setTv_quantity(current);
        quantity.findViewById(R.id.tv_quantity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by the tag it was shown under; null here means the tap did not open
        // it.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_QuantitySetting");
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void confirmPostsQuantityAndGrowth() throws Exception {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogFragment dialog = openDialog(activity, "3");
        View view = dialog.getView();
        assertEquals("3", ((EditText) view.findViewById(R.id.edt_quantity)).getText().toString());
        ((EditText) view.findViewById(R.id.edt_quantity)).setText("5");
        // With 5 typed, the increase button adds one, so 6 is posted and growth is 6 − 3 = 3.
        click(view.findViewById(R.id.iv_increase));
        click(view.findViewById(R.id.btn_sure));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(received);
        assertEquals(MallConstant.ACTION_quantity_updata, received.getAction());
        assertEquals("6", received.getStringExtra(MallConstant.QUANTITY));
        assertEquals(3, received.getIntExtra(MallConstant.GROWTHQUANTITY, 0));
    }

    @Test
    public void emptyOrZeroIsConfirmedAsOne() throws Exception {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogFragment dialog = openDialog(activity, "4");
        ((EditText) dialog.getView().findViewById(R.id.edt_quantity)).setText("0");
        click(dialog.getView().findViewById(R.id.btn_sure));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1", received.getStringExtra(MallConstant.QUANTITY));
        assertEquals(-3, received.getIntExtra(MallConstant.GROWTHQUANTITY, 0));
    }

    @Test
    public void confirmAfterTheScreenWasRecreatedPostsGrowth() throws Exception {
        EventBus.getDefault().register(this);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        openDialog(controller.get(), "3");
        // `recreate` destroys and rebuilds the activity. The dialog is then looked up again by tag
        // on the new instance, whose fragment manager restored it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag("dialog_QuantitySetting");
        ((EditText) dialog.getView().findViewById(R.id.edt_quantity)).setText("5");
        click(dialog.getView().findViewById(R.id.btn_sure));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("5", received.getStringExtra(MallConstant.QUANTITY));
        // Growth 5 − 3 = 2 shows the old quantity survived the recreation.
        assertEquals(2, received.getIntExtra(MallConstant.GROWTHQUANTITY, 0));
    }
}
