/*
 * Robolectric tests of the simple screens in this package, each built directly with Robolectric
 * rather than reached by navigating. `setUp` binds xUtils first, as `Activity_Boot` would. Each
 * test checks what is drawn, then taps through `BootTestSupport.click`, so toasts, dialogs and
 * started intents are settled before the asserts.
 */
package com.caldara.mall.activity;

import static com.caldara.mall.activity.BootTestSupport.click;
import static com.caldara.mall.activity.BootTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.caldara.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The placeholder screens: amount shown, pay-for-a-friend request, installment to order detail, static pages. */
@RunWith(RobolectricTestRunner.class)
public class PlaceholderScreensTest {

    @Before
    public void setUp() {
        BootTestSupport.initApp();
    }

    @Test
    public void amountScreensShowMoneyAndFriendPayAsks() {
        // One intent, with the amount under the MONEY extra, feeds both amount screens, and each
        // shows the amount unchanged as text.
        Intent money = new Intent().putExtra("MONEY", "128.00");
        Activity_Alipay alipay = Robolectric.buildActivity(Activity_Alipay.class, money).setup().get();
        assertEquals("128.00", ((TextView) alipay.findViewById(R.id.tv_money)).getText().toString());
        // Looking `tv_left` up inside `pay_style` picks that row's label rather than the first
        // `tv_left` in the whole layout.
        assertEquals("付款方式", ((TextView) alipay.findViewById(R.id.pay_style).findViewById(R.id.tv_left)).getText().toString());
        Activity_Friends_Pay friends = Robolectric.buildActivity(Activity_Friends_Pay.class, money).setup().get();
        assertEquals("128.00", ((TextView) friends.findViewById(R.id.tv_money)).getText().toString());
        click(friends.findViewById(R.id.btn));
        assertEquals("发起代付请求", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installmentOpensOrderDetailWhoseCancelAsksFirst() {
        // `setupActivity` runs create, start and resume, so the title-right action must already be
        // visible here.
        Activity_Installment installment = Robolectric.setupActivity(Activity_Installment.class);
        assertTrue(installment.findViewById(R.id.tv_titleRight).isShown());
        click(installment.findViewById(R.id.tv_titleRight));
        // `started` takes the next started intent from the shadow's queue, so it can be read only
        // once.
        assertEquals(Activity_Order_Detail.class.getName(), started(installment));

        Activity_Order_Detail detail = Robolectric.setupActivity(Activity_Order_Detail.class);
        assertEquals("去支付", ((TextView) detail.findViewById(R.id.bt_one)).getText().toString());
        // `bt_two` does not act at once; it opens a confirmation dialog, which is checked next.
        click(detail.findViewById(R.id.bt_two));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("请确认取消订单吗？", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets anything the positive button's handler posted run before the toast is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("确认", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staticScreensCloseFromTitleBack() {
        Activity_After_Sale afterSale = Robolectric.setupActivity(Activity_After_Sale.class);
        // Only finishing is checked for these static pages; the back tap goes through the same
        // xUtils-aware helper.
        click(afterSale.findViewById(R.id.ib_title_bar));
        assertTrue(afterSale.isFinishing());
        Activity_HandBook handBook = Robolectric.setupActivity(Activity_HandBook.class);
        click(handBook.findViewById(R.id.ib_title_bar));
        assertTrue(handBook.isFinishing());
    }
}
