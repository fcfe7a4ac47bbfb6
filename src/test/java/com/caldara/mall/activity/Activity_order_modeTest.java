/*
 * Opens the order actions screen with an Order_Style extra and checks, per order state, which
 * blocks are shown, the button texts and what each button does. open builds and sets up a fresh
 * activity for each state. The awaiting-payment and awaiting-receipt buttons only show a toast.
 * The finished-order buttons start the after-sale or refund screen, or show a delete toast, which
 * started and the toast shadow report.
 */
package com.caldara.mall.activity;

import static com.caldara.mall.activity.BootTestSupport.click;
import static com.caldara.mall.activity.BootTestSupport.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._all_order.Activity_Apply_Refund;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The order actions screen: blocks, texts and buttons per order state. */
@RunWith(RobolectricTestRunner.class)
public class Activity_order_modeTest {

    @Before
    public void setUp() {
        BootTestSupport.initApp();
    }

    private static Activity_order_mode open(String state) {
        Intent i = new Intent().putExtra(MallConstant.Order_Style, state);
        return Robolectric.buildActivity(Activity_order_mode.class, i).setup().get();
    }

    @Test
    public void awaitingPaymentOffersPayAndCancel() {
        Activity_order_mode a = open(MallConstant.TYPE1);
        Button pay = a.findViewById(R.id.bt_one);
        assertEquals("去付款", pay.getText().toString());
        assertEquals("取消订单", ((Button) a.findViewById(R.id.bt_two)).getText().toString());
        click(pay);
        // The pay button only shows a toast with its own text and starts nothing.
        assertEquals("去付款", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void awaitingReceiptConfirmsReceipt() {
        Activity_order_mode a = open(MallConstant.TYPE7);
        // The awaiting-receipt state swaps the first info block for the second and hides the
        // second button. The first button then reads the confirm-receipt string.
        assertEquals(View.GONE, a.findViewById(R.id.ll_include1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_include2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bt_two).getVisibility());
        assertEquals(a.getString(R.string.sh_time), ((TextView) a.findViewById(R.id.tv_one)).getText().toString());
        Button confirm = a.findViewById(R.id.bt_one);
        assertEquals(a.getString(R.string.qrsh), confirm.getText().toString());
        click(confirm);
        assertEquals("确认收货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedOrderLeadsToAfterSaleAndRefund() {
        Activity_order_mode a = open(MallConstant.TYPE6);
        // A finished order replaces the usual footer with a second one whose buttons lead to
        // after-sale, refund and delete.
        assertEquals(View.GONE, a.findViewById(R.id.ll_foot).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_foot1).getVisibility());
        click(a.findViewById(R.id.btn_two));
        assertEquals(Activity_After_Sale.class.getName(), started(a));
        click(a.findViewById(R.id.btn_tri));
        assertEquals(Activity_Apply_Refund.class.getName(), started(a));
        click(a.findViewById(R.id.btn_for));
        assertEquals("删除订单", ShadowToast.getTextOfLatestToast());
    }
}
