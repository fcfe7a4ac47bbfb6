/*
 * Robolectric test that opens Activity_PicBrowse with three comma-joined picture paths, start
 * position 1 and the delete option on. It checks the page counter, moves to the last page, and
 * deletes through the popup. The counter is one-based, so position 1 reads 2/3 and position 2
 * reads 3/3. Deleting finishes the activity with RESULT_OK and the index of the page on screen at
 * that moment, not the start index.
 */
package com.caldara.mall.utils.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldara.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The picture browser opens a comma-joined list at the given position, pages through it, and
 * deleting hands back the position of the picture on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_PicBrowseTest {

    @Test
    public void deleteReturnsThePositionOfThePictureShown() throws Exception {
        // No files are created at these paths; the test checks paging and the result, not that
        // pictures load.
        Intent intent = new Intent()
                .putExtra(Activity_PicBrowse.IMAGE_URLS, "/sdcard/5w/a.jpg,/sdcard/5w/b.jpg,/sdcard/5w/c.jpg")
                .putExtra(Activity_PicBrowse.POSITION, 1)
                .putExtra(Activity_PicBrowse.DELETE_SHOW, true);
        ActivityController<Activity_PicBrowse> controller = Robolectric.buildActivity(Activity_PicBrowse.class,
                intent.setClass(RuntimeEnvironment.getApplication(), Activity_PicBrowse.class)).setup();
        Activity activity = controller.get();
        TextView pageSize = (TextView) activity.findViewById(R.id.tv_page_size);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", pageSize.getText().toString());

        pager.setCurrentItem(2);
        // Pending main-thread work is run so the counter has been updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", pageSize.getText().toString());

        Thread.sleep(350); // xUtils drops clicks within 300 ms of the one before
        View more = activity.findViewById(R.id.ibtn_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // dialog_delete is private, so it is read by reflection.
        PopupWindow popup = ReflectionHelpers.getField(activity, "dialog_delete");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.bt_delete).performClick();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // 2, not the starting 1: the result reports the page moved to, and -1 would mean the extra
        // was missing.
        assertEquals(2, shadow.getResultIntent().getIntExtra(Activity_PicBrowse.DELETE_POSITION, -1));
    }
}
