/*
 * Checks the favourites screen against a local MallServer. setUp starts the server, logs the test
 * user in, and keeps that user's favourites list from the server state. Each test seeds rows into
 * that list before opening the activity, because the screen loads them from the server when it
 * starts. The tests then read the same list to see what the server deleted.
 */
package com.caldara.mall._my.collect;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.row;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldara.mall.MallApplication;
import com.caldara.mall.R;
import com.caldara.mall._my.MyTestSupport;
import com.google.gson.JsonObject;

import java.util.List;

import mallserver.MallServer;
import mallserver.MallState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Favourites list the user's goods and stores and delete several goods at once.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_my_collectTest {
    private MallServer server;
    /**
     * This list is shared with the server: rows added here are what the screen loads, and the
     * server's deletions show up here.
     */
    private List<JsonObject> favourites;

    @Before
    public void setUp() {
        server = MyTestSupport.startServer();
        MyTestSupport.login();
        // This runs after login, so the user with MyTestSupport.USER exists in the state.
        favourites = MallState.rows(server.state.favourites, server.state.users.get(MyTestSupport.USER));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one favourite row. Each row takes a new log_id from nextId() so the ids never repeat;
     * type is "goods" or "store" and id is the goods or store id.
     */
    private void favourite(String type, String id) {
        JsonObject f = new JsonObject();
        f.addProperty("log_id", String.valueOf(server.state.nextId()));
        f.addProperty("fav_type", type);
        f.addProperty("fav_id", id);
        f.addProperty("fav_time", "1765700000");
        favourites.add(f);
    }

    /**
     * Waits until the adapter exists and reports exactly count items, then lays the list out so
     * that row() can find bound child views.
     */
    private static RecyclerView rows(Activity_my_collect activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The adapter can still be null while the first load is running, so the count is only read
        // once it is set.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        MyTestSupport.layout(list);
        return list;
    }

    @Test
    public void listsGoodsAndStoresAndDeletesSeveralGoods() {
        favourite("goods", "100");
        favourite("goods", "102");
        favourite("goods", "103");
        favourite("store", "2");
        // The activity is set up only after seeding, because it reads the favourites while it
        // starts.
        Activity_my_collect activity = Robolectric.setupActivity(Activity_my_collect.class);
        // Only the three goods favourites are on the first tab; the store favourite appears under
        // rb_2.
        RecyclerView goods = rows(activity, 3);
        View pipe = row(goods, "PVC 排水管");
        assertEquals("￥8.00-18.00", ((TextView) pipe.findViewById(R.id.tv_price)).getText().toString());

        View title = activity.findViewById(R.id.vts_title_bar);
        // The right button of the title bar turns on edit mode, and edit mode shows the rl_foot
        // delete bar.
        click(title.findViewById(R.id.bt_right));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_foot).getVisibility());
        click(activity.findViewById(R.id.bt_all_choose));
        // After select-all, the list is laid out again so the check boxes reflect the new state
        // before one of them is clicked.
        MyTestSupport.layout(goods);
        // Select-all marked all three, so unchecking the LED row leaves two marked. Only fav_id
        // 103 survives, so that row is goods 103.
        click(row(goods, "LED 圆形吸顶灯").findViewById(R.id.cb_delete));
        click(activity.findViewById(R.id.bt_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // next_btn is the confirm button of the delete dialog; the deletion happens only after it.
        click(confirm.findViewById(R.id.next_btn));
        // The deletion goes through the server, so the test waits for the shared list to shrink
        // from four rows to two.
        waitFor("two goods deleted", () -> favourites.size() == 2);
        assertEquals("103", favourites.get(0).get("fav_id").getAsString());
        rows(activity, 1);

        // rb_2 switches the same RecyclerView to the store favourites.
        click(title.findViewById(R.id.rb_2));
        // the goods list also holds one row now: wait for the store itself
        RecyclerView stores = activity.findViewById(R.id.rv_list);
        waitFor("the store", () -> {
            try {
                return row(stores, "明亮灯饰") != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
    }

    @Test
    public void storeTabAsksToLogInAgainWhenTheSessionIsGone() {
        favourite("goods", "100");
        Activity_my_collect activity = Robolectric.setupActivity(Activity_my_collect.class);
        rows(activity, 1);
        server.state.sessions.clear();
        click(activity.findViewById(R.id.vts_title_bar).findViewById(R.id.rb_2));
        waitFor("logged out", () -> !MallApplication.loginState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请重新登录", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }
}
