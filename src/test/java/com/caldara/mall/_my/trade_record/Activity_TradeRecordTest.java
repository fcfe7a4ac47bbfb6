/*
 * Checks that the trade record screen, reached from the settings row, lists the records it loads
 * and that the title bar's right action reveals the editing footer. It also posts an Intent on the
 * shared default EventBus and checks that the screen leaves the first row unselected afterwards.
 */
package com.caldara.mall._my.trade_record;

import static com.caldara.mall._my.MyTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldara.mall.R;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall._my.setting.Activity_Settings;

import de.greenrobot.event.EventBus;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Trade records open from the settings screen, list their rows and switch to edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_TradeRecordTest {
    private MallServer server;

    @Before
    public void setUp() {
        server = MyTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsRecordsAndEditModeShowsTheFooter() {
        Activity_Settings settings = Robolectric.setupActivity(Activity_Settings.class);
        click(settings.findViewById(R.id.my_trade_record));
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Built from the intent that settings queued, so it gets the same extras a real tap gives.
        Activity_TradeRecord records = Robolectric.buildActivity(Activity_TradeRecord.class, next).setup().get();
        ListView list = records.findViewById(R.id.trv);
        // Twenty rows are expected as soon as setup returns, without polling.
        assertEquals(20, list.getAdapter().getCount());

        View foot = records.findViewById(R.id.rl_foot);
        assertEquals(View.GONE, foot.getVisibility());
        // The right text of the title bar switches the list into edit mode.
        click(records.findViewById(R.id.title_bar).findViewById(R.id.tv_titleRight));
        assertEquals(View.VISIBLE, foot.getVisibility());

        // Another screen's event on the bus leaves the rows' selection alone.
        EventBus.getDefault().post(new Intent("IMUnreadMsgCount"));
        // The first row's check flag is still false after the unrelated bus event.
        assertEquals(false, ((Model_Trade) list.getAdapter().getItem(0)).isCheck());
    }
}
