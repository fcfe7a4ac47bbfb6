/*
 * Checks the home-service booking screen: the online form's area wheel and visit-date picker, and
 * the phone tab's call button. The area wheel reads the region tables, so setUp drops any database
 * from an earlier test and copies the shipped region database through MallConstant.initDb.
 * tearDown closes MallConstant.dbManager and clears it, so the next test starts from a fresh copy.
 * The tests click through the form and read the popup, dialog, toast and next started intent that
 * each action leaves behind.
 */
package com.caldara.mall.activity;

import static com.caldara.mall.activity.BootTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.MyTestSupport;
import com.cyrenex.arealibrary.WheelView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home-service booking: the online form (area wheel, visit date) and the phone tab's call. */
@RunWith(RobolectricTestRunner.class)
public class Activity_Order_MasterTest {

    @Before
    public void setUp() throws Exception {
        BootTestSupport.initApp();
        // A fresh process: the shipped region database copied as Activity_Main does at start.
        MyTestSupport.forgetDatabases();
        MallConstant.initDb(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        if (MallConstant.dbManager != null) {
            MallConstant.dbManager.close();
            // The field is cleared after closing, so no later code uses a closed database through
            // the static.
            MallConstant.dbManager = null;
        }
    }

    @Test
    public void onlineFormTakesAreaAndDateThenPhoneTabCalls() {
        Activity_Order_Master a = Robolectric.setupActivity(Activity_Order_Master.class);
        TextView area = a.findViewById(R.id.choose_area);
        assertEquals("请选择所属地区", area.getText().toString());
        assertTrue(a.findViewById(R.id.tv_titleRight).isShown());
        click(a.findViewById(R.id.tv_titleRight));
        assertEquals("收费标准", ShadowToast.getTextOfLatestToast());

        click(a.findViewById(R.id.rl_area));
        // The area wheel is a popup window, found as the application's latest one.
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(wheel);
        // Confirming without turning the wheels takes their default items. The label is then
        // province, city and district joined with no separator.
        click(wheel.getContentView().findViewById(R.id.btn_ok));
        assertTrue(a.province.length() > 0 && a.city.length() > 0);
        assertEquals(a.province + a.city + a.District, area.getText().toString());

        click(a.findViewById(R.id.rl_time));
        // The time row shows a toast and a dialog together. The dialog is dismissed so it does not
        // stay open into the phone tab steps.
        assertEquals("选择师傅上门时间", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        click(a.findViewById(R.id.ll_phone));
        // Choosing the phone tab moves the pager to page 1 and swaps which tab underline is
        // visible.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_order_fragment)).getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_phone).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.v_online).getVisibility());
        click(a.findViewById(R.id.btn_CustomerService));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The customer service button starts a direct call intent with a tel: URI rather than a
        // dial screen.
        assertEquals("tel:13800000000", call.getDataString());
    }

    @Test
    public void cityWithoutDistrictsSendsNoDistrict() throws Exception {
        // One more city row is inserted into the shipped region table before the screen opens, so
        // the wheels can list it. No district rows refer to it.
        MallConstant.dbManager.getDatabase().execSQL("insert into province values (?, ?, ?, ?)", new Object[]{1103, "温州市", 11, 2});
        Activity_Order_Master a = Robolectric.setupActivity(Activity_Order_Master.class);
        click(a.findViewById(R.id.rl_area));
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(2);
        // With a city that has no districts, the label is only province and city, with no district
        // text appended.
        click(wheels.findViewById(R.id.btn_ok));
        assertEquals("浙江省温州市", ((TextView) a.findViewById(R.id.choose_area)).getText().toString());
    }

    @Test
    public void recreatedOnlineFormStillOpensTheDatePicker() {
        ActivityController<Activity_Order_Master> controller = Robolectric.buildActivity(Activity_Order_Master.class).setup();
        // Recreating before using the form checks that the rebuilt activity rewires the time row
        // and the area wheel.
        controller.recreate();
        click(controller.get().findViewById(R.id.rl_time));
        assertEquals("选择师傅上门时间", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(controller.get().findViewById(R.id.rl_area));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok));
        Activity_Order_Master a = controller.get();
        assertEquals(a.province + a.city + a.District, ((TextView) a.findViewById(R.id.choose_area)).getText().toString());
    }
}
