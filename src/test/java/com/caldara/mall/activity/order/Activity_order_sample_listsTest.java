/*
 * Robolectric tests of sample order screens whose lists hold fixed rows, and of the screen that
 * swaps two order fragments with radio buttons. Rows are checked by asking the adapter for views
 * directly, so the checks do not depend on the ListView having laid them out. `shown()` flushes
 * pending fragment transactions before reading the content container. Each check therefore sees
 * the fragment that the last radio change committed.
 */
package com.caldara.mall.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.activity.BootTestSupport;
import com.caldara.mall.fragment.Fragment_Net_Order;
import com.caldara.mall.fragment.Fragment_other_order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order sample screens: the fixed order rows, and the net/other order switch. */
@RunWith(RobolectricTestRunner.class)
public class Activity_order_sample_listsTest {

    @Before
    public void setUp() {
        BootTestSupport.initApp();
    }

    @Test
    public void confirmReceiptDatesEveryOrderHead() {
        Activity_order_confirm_take_good a = Robolectric.setupActivity(Activity_order_confirm_take_good.class);
        assertEquals("确认收货", ((TextView) a.findViewById(R.id.title)).getText().toString());
        ListView lv = a.findViewById(R.id.lv);
        assertEquals(6, lv.getAdapter().getCount());
        // Rows 0, 2 and 5 are the heads of their order groups, and each head shows the date band.
        // The rows between them are not checked here.
        for (int head : new int[]{0, 2, 5}) {
            View row = lv.getAdapter().getView(head, null, lv);
            assertEquals(View.VISIBLE, row.findViewById(R.id.rl_order_date).getVisibility());
            assertEquals("2015-12-1", ((TextView) row.findViewById(R.id.tv_order_date)).getText().toString());
        }
        // A plain `performClick` on the back view must leave the activity finishing.
        a.findViewById(R.id.back).performClick();
        assertEquals(true, a.isFinishing());
    }

    @Test
    public void confirmReceiptRowShowsTheUnitPrice() {
        Activity_order_confirm_take_good a = Robolectric.setupActivity(Activity_order_confirm_take_good.class);
        ListView lv = a.findViewById(R.id.lv);
        // Row 1 is a goods row, and its price text carries a label and currency sign in front of
        // 10.00.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("单价:￥10.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void notPayListShowsItsRows() {
        Activity_order_not_pay_list a = Robolectric.setupActivity(Activity_order_not_pay_list.class);
        assertEquals("待付款", ((TextView) a.findViewById(R.id.title)).getText().toString());
        ListView lv = a.findViewById(R.id.lv);
        assertEquals(6, lv.getAdapter().getCount());
        // Building row 1 only checks that binding a non-head row throws nothing; no contents are
        // asserted.
        lv.getAdapter().getView(1, null, lv);
    }

    @Test
    public void twoTypeSwitchesNetAndOtherOrders() {
        Activity_order_two_type a = Robolectric.setupActivity(Activity_order_two_type.class);
        // Net orders are the fragment shown once setup has finished.
        assertEquals(Fragment_Net_Order.class, shown(a).getClass());
        ((RadioButton) a.findViewById(R.id.rb_other_order)).setChecked(true);
        // Idling lets the check change take effect before the fragment is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Fragment_other_order.class, shown(a).getClass());
        ((RadioButton) a.findViewById(R.id.rb_net_order)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Fragment_Net_Order.class, shown(a).getClass());
    }

    private static Fragment shown(Activity_order_two_type a) {
        // Fragment transactions commit asynchronously; without this, the container could still
        // hold the previous fragment.
        a.getFragmentManager().executePendingTransactions();
        return a.getFragmentManager().findFragmentById(R.id.content);
    }
}
