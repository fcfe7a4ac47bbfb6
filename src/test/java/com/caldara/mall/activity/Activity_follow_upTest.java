/*
 * Opens the service follow-up screen with an Order_Style extra and checks which section it shows.
 * TYPE9 shows the refund section and the progress list, and TYPE8 shows the question section
 * instead. open builds and sets up a fresh activity for each state.
 */
package com.caldara.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Service follow-up: the refund or question section by Order_Style, and the progress records. */
@RunWith(RobolectricTestRunner.class)
public class Activity_follow_upTest {

    @Before
    public void setUp() {
        BootTestSupport.initApp();
    }

    private static Activity_follow_up open(String state) {
        Intent i = new Intent().putExtra(MallConstant.Order_Style, state);
        return Robolectric.buildActivity(Activity_follow_up.class, i).setup().get();
    }

    @Test
    public void refundShowsRefundSectionAndQuestionHidesIt() {
        Activity_follow_up refund = open(MallConstant.TYPE9);
        assertEquals(View.GONE, refund.findViewById(R.id.ll_question).getVisibility());
        assertEquals(View.VISIBLE, refund.findViewById(R.id.ll_refund).getVisibility());
        assertEquals("退款金额", ((TextView) refund.findViewById(R.id.tv1)).getText().toString());
        assertTrue(refund.findViewById(R.id.tv1).isShown());
        ListView records = refund.findViewById(R.id.lv);
        // The refund state lists five progress records.
        assertEquals(5, records.getAdapter().getCount());
        // Rows 0 and 1 are built with no recycled view to run the adapter's row binding for the
        // first two positions. No assertion is made on them.
        records.getAdapter().getView(0, null, records);
        records.getAdapter().getView(1, null, records);

        Activity_follow_up question = open(MallConstant.TYPE8);
        assertEquals(View.VISIBLE, question.findViewById(R.id.ll_question).getVisibility());
        assertEquals(View.GONE, question.findViewById(R.id.ll_refund).getVisibility());
    }
}
