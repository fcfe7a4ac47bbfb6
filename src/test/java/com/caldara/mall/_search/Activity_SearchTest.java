/*
 * Drives the search screen and the store results screen against a goods MallServer, with the local
 * database prepared by GoodsTestSupport.initDb. A goods search trims the keyword, opens the goods
 * list with a keyword query and saves the keyword in the SearchHistory table. Store mode, chosen
 * by the SEARCH_TYPE extra, passes the keyword to Activity_Search_Store, which pages its results.
 * The history list shows the saved words between a header and a footer, and clearing it goes
 * through a confirm dialog. The title and historyCount helpers read a bound result row and the
 * table's size.
 */
package com.caldara.mall._search;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.GoodsTestSupport;
import com.caldara.mall._goods.list.Activity_GoodsList;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall.model.SearchHistory;
import com.caldara.mall.utils.DialogProgressBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hhl.library.FlowTagLayout;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen: hot words, an empty keyword refused, a goods search that opens the goods list
 * and is kept in the history, a store search with its results, and clearing the history.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_SearchTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = GoodsTestSupport.startServer();
        // The database must be ready before any screen reads or writes search history.
        GoodsTestSupport.initDb();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchesGoodsAndStoresAndKeepsTheHistory() throws Exception {
        Activity_Search activity = Robolectric.setupActivity(Activity_Search.class);
        FlowTagLayout hot = activity.findViewById(R.id.fl_hot);
        // Three hot words load from the server.
        waitFor("hot words", () -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3);

        click(activity.findViewById(R.id.tv_search)); // nothing typed
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.edt_search)).setText(" 水泥 ");
        click(activity.findViewById(R.id.tv_search));
        // The padded ' 水泥 ' reaches the goods list trimmed, as the keyword query.
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_GoodsList.class.getName(), goods.getComponent().getClassName());
        assertEquals("&keyword=水泥", goods.getStringExtra(MallConstant.GOODSLISTPARAMS));
        // The trimmed word is saved as history.
        assertEquals("水泥", MallConstant.dbManager.selector(SearchHistory.class).findFirst().getHistory());

        Intent storeMode = new Intent(RuntimeEnvironment.getApplication(), Activity_Search.class).putExtra("SEARCH_TYPE", "SEARCH_STORE");
        Activity_Search stores = Robolectric.buildActivity(Activity_Search.class, storeMode).setup().get();
        // 1 + 1 + 1 is the header, the one saved word and the footer.
        waitFor("history", () -> ((ListView) stores.findViewById(R.id.listview)).getAdapter().getCount() == 1 + 1 + 1);
        ((EditText) stores.findViewById(R.id.edt_search)).setText("灯饰");
        click(stores.findViewById(R.id.tv_search));
        Intent found = shadowOf(stores).getNextStartedActivity();
        // The store screen is built from the intent that the search tap queued.
        Activity_Search_Store result = Robolectric.buildActivity(Activity_Search_Store.class, found).setup().get();
        RecyclerView grid = result.findViewById(R.id.rv_grid);
        waitFor("stores", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // Binding row 0 directly lets the title be read without laying out the grid.
        RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(0));
        grid.getAdapter().bindViewHolder(row, 0);
        assertEquals("明亮灯饰", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());

        // The store search saved its keyword as well, making two history rows.
        waitFor("history", () -> historyCount() == 2);
        click(stores.findViewById(R.id.search_tv_clean));
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.next_btn)); // 删除
        // Confirming empties the table at once, with no wait.
        assertEquals(0, historyCount());
        assertEquals(2, ((ListView) stores.findViewById(R.id.listview)).getAdapter().getCount()); // header and footer only
    }

    @Test
    public void aStoreSearchWithoutMatchShowsItsMessage() {
        Intent storeMode = new Intent(RuntimeEnvironment.getApplication(), Activity_Search.class).putExtra("SEARCH_TYPE", "SEARCH_STORE");
        Activity_Search stores = Robolectric.buildActivity(Activity_Search.class, storeMode).setup().get();
        ((EditText) stores.findViewById(R.id.edt_search)).setText("不存在");
        click(stores.findViewById(R.id.tv_search));
        Robolectric.buildActivity(Activity_Search_Store.class, shadowOf(stores).getNextStartedActivity()).setup();
        waitFor("message", () -> "没有找到相关店铺".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is closed even when no store matched.
        assertFalse(DialogProgressBar.newInstance().dialog.isShowing());
    }

    @Test
    public void theNextPageOfStoresFollowsTheFirst() {
        // Twenty copies of 明亮灯饰, with ids 900 to 919, give 21 stores matching 灯饰.
        JsonArray all = server.state.array("stores");
        for (int i = 0; i < 20; i++) {
            JsonObject store = all.get(1).getAsJsonObject().deepCopy(); // 明亮灯饰
            store.addProperty("store_id", String.valueOf(900 + i));
            store.addProperty("store_name", "明亮灯饰" + i);
            all.add(store);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Search_Store.class).putExtra("SEARCH_GOTO_STORE", "灯饰");
        Activity_Search_Store result = Robolectric.buildActivity(Activity_Search_Store.class, intent).setup().get();
        RecyclerView grid = result.findViewById(R.id.rv_grid);
        // A page holds 20, so the first load stops one short of all 21.
        waitFor("first page", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 20);
        // Scrolling to the last row loads the next page.
        grid.smoothScrollToPosition(19);
        waitFor("next page", () -> grid.getAdapter().getItemCount() != 20);
        // The second page adds only the one store left.
        assertEquals(21, grid.getAdapter().getItemCount());
        assertEquals("明亮灯饰", title(grid, 0));
        // The original stays first, and the last copy is appended at index 20.
        assertEquals("明亮灯饰19", title(grid, 20));
    }

    private static String title(RecyclerView grid, int position) {
        RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(position));
        grid.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Any failure of the count is rethrown unchecked, so callers, including the waitFor lambda,
     * need no throws clause.
     */
    private static long historyCount() {
        try {
            return MallConstant.dbManager.selector(SearchHistory.class).count();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
