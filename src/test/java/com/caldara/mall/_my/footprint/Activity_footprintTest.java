/*
 * Checks the footprint screen, which lists goods whose details pages were opened and deletes them.
 * Each goods view opens the details activity, which adds a DB_FootPrintItem row to the local
 * database. Activity_footprint then reads those rows, grouped by day. The tests count rows in that
 * database directly. MallConstant.dbManager is static, so setUp opens it and tearDown closes it
 * and clears the field.
 */
package com.caldara.mall._my.footprint;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.row;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall._my.footprint.model.DB_FootPrintItem;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The footprint lists the goods whose details were viewed and clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_footprintTest {
    private MallServer server;

    @Before
    public void setUp() {
        server = MyTestSupport.startServer();
        // This opens the database that both the details screen writes to and the footprint screen
        // reads from.
        MallConstant.initDbManager();
    }

    @After
    public void tearDown() throws Exception {
        // The null check lets tearDown still stop the server if the database was never opened.
        if (MallConstant.dbManager != null) {
            MallConstant.dbManager.close();
            // The field is reset to null so the next test's setUp opens a new manager instead of
            // reusing a closed one.
            MallConstant.dbManager = null;
        }
        server.stop();
    }

    private static long rows() throws Exception {
        // Counts every footprint row in the table, whatever its goods or day.
        return MallConstant.dbManager.selector(DB_FootPrintItem.class).count();
    }

    private void view(String goodsId) throws Exception {
        // The count is taken first, so the wait below looks for exactly one new row even if the
        // table is not empty.
        long before = rows();
        Intent details = new Intent(RuntimeEnvironment.getApplication(), Activity_Dead_stock_fixed_price.class)
                .putExtra(MallConstant.GOODSID, goodsId);
        // The row is written while the details screen loads, which may finish after setup returns;
        // the wait covers that.
        Robolectric.buildActivity(Activity_Dead_stock_fixed_price.class, details).setup();
        waitFor("footprint of " + goodsId, () -> {
            try {
                return rows() == before + 1;
            } catch (Exception e) {
                // rows() throws checked exceptions, so they are rethrown unchecked from inside the
                // condition lambda.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void listsViewedGoodsAndClearsThem() throws Exception {
        // Clearing the table first makes the counts start at zero.
        MallConstant.dbManager.delete(DB_FootPrintItem.class);
        view("100");
        view("103");
        Activity_footprint footprint = Robolectric.setupActivity(Activity_footprint.class);
        ListView days = footprint.findViewById(R.id.content_view);
        // Both goods were viewed on the same day, so the outer list has one day row holding both
        // goods.
        assertEquals(1, days.getAdapter().getCount());
        row(days, "LED 圆形吸顶灯");
        row(days, "P.O 42.5 普通硅酸盐水泥");

        click(footprint.findViewById(R.id.title_bar).findViewById(R.id.tv_titleRight));
        click(footprint.findViewById(R.id.bt_all_choose));
        click(footprint.findViewById(R.id.bt_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.next_btn));
        // This is asserted right after the confirm click with no wait, so deleting footprints
        // finishes within that click.
        assertEquals(0, rows());
        assertEquals(0, days.getAdapter().getCount());
    }

    /** The check box of the goods row within its day's row. */
    private static View goods(ListView days, String name) {
        // Finds the day row that contains the name, then the goods row inside that day's
        // expandedListView1.
        ListView day = row(days, name).findViewById(R.id.expandedListView1);
        return row(day, name).findViewById(R.id.cb_goods);
    }

    @Test
    public void deletesTheItemStillCheckedAfterAnotherIsUnchecked() throws Exception {
        MallConstant.dbManager.delete(DB_FootPrintItem.class);
        view("100");
        view("103");
        Activity_footprint footprint = Robolectric.setupActivity(Activity_footprint.class);
        ListView days = footprint.findViewById(R.id.content_view);
        click(footprint.findViewById(R.id.title_bar).findViewById(R.id.tv_titleRight));
        click(goods(days, "LED 圆形吸顶灯"));
        click(goods(days, "P.O 42.5 普通硅酸盐水泥"));
        click(goods(days, "P.O 42.5 普通硅酸盐水泥"));
        click(footprint.findViewById(R.id.bt_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_btn));
        assertEquals(1, rows());
        row(days, "P.O 42.5 普通硅酸盐水泥");
    }
}
