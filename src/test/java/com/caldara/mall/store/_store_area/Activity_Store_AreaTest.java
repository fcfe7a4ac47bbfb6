/*
 * Robolectric tests of `Activity_Store_Area` over the goods test server and database. `setUp`
 * clears the chosen city so the located one applies, and adds one favourite for store 2, which
 * puts that store first when sorting by favourites. The tests drive the drop-down menu's popup
 * lists by item position, then wait for the RecyclerView adapter to hold the expected rows. Rows
 * are read by creating and binding view holders directly.
 */
package com.caldara.mall.store._store_area;

import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._location.model.Province;
import com.caldara.mall._goods.GoodsTestSupport;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall._my.MyTestSupport;
import com.google.gson.JsonObject;

import mallserver.MallServer;
import mallserver.MallState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The store area: the stores of the located city, of one of its districts, ordered by how many
 * collected them, and a store that opens its shop.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_Store_AreaTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = GoodsTestSupport.startServer();
        GoodsTestSupport.initDb();
        MallConstant.SELECTCITY = null; // no city chosen yet: the located one counts
        JsonObject fan = new JsonObject(); // somebody collected the lamp shop
        fan.addProperty("log_id", "1");
        fan.addProperty("fav_type", "store");
        // `fav_id` 2 is also the store id the shop intent must carry at the end of the first test.
        fan.addProperty("fav_id", "2");
        MallState.rows(server.state.favourites, server.state.users.get(MyTestSupport.USER)).add(fan);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsStoresByRegionAndSort() {
        Activity_Store_Area activity = Robolectric.setupActivity(Activity_Store_Area.class);
        RecyclerView stores = activity.findViewById(R.id.rv_list);
        // The located city has two stores, and the wait covers their asynchronous load.
        waitFor("stores of the city", () -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == 2);
        assertEquals("杭州市", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("杭州建材直营店", name(stores, 0));

        // Menu 0 is the region list and menu 1 the sort list, in the order `collect()` meets them.
        ListView regions = menu(activity.findViewById(R.id.dropDownMenu), 0);
        assertEquals(3, regions.getAdapter().getCount()); // 不限, 西湖区, 上城区
        // Position 2 picks the third region, where only one store lies.
        regions.performItemClick(null, 2, 2);
        waitFor("stores of 上城区", () -> stores.getAdapter().getItemCount() == 1 && name(stores, 0).equals("明亮灯饰"));

        // Position 0 is the no-limit entry, which brings back both city stores.
        regions.performItemClick(null, 0, 0);
        waitFor("stores of the city again", () -> stores.getAdapter().getItemCount() == 2);
        ListView sorts = menu(activity.findViewById(R.id.dropDownMenu), 1);
        sorts.performItemClick(null, 2, 2); // 收藏排序
        // Before sorting, the other store came first; the one favourite moves store 2 to the top.
        waitFor("by favourites", () -> stores.getAdapter().getItemCount() == 2 && name(stores, 0).equals("明亮灯饰"));

        RecyclerView.ViewHolder row = holder(stores, 0);
        row.itemView.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Shop.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra(MallConstant.STOREID));
    }

    @Test
    public void aCityWithoutStoresShowsTheNoStoresHint() {
        MallConstant.SELECTCITY = new Province("宁波市");
        Activity_Store_Area activity = Robolectric.setupActivity(Activity_Store_Area.class);
        // A city with no stores leaves exactly one hint view in `fl_state`, and the location label
        // follows the chosen city rather than the located one.
        waitFor("no-stores hint", () -> ((ViewGroup) activity.findViewById(R.id.fl_state)).getChildCount() == 1);
        assertEquals("宁波市", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Creating and binding a holder by hand gives a row's views for any position, whether or
        // not the list has laid that row out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) holder(list, position).itemView.findViewById(R.id.tv_city_decoration)).getText().toString();
    }

    /** The n-th list of the drop-down menu's popups. */
    private static ListView menu(View root, int n) {
        java.util.List<ListView> found = new java.util.ArrayList<>();
        collect(root, found);
        // Throws IndexOutOfBoundsException when fewer than n + 1 lists are in the tree.
        return found.get(n);
    }

    private static void collect(View v, java.util.List<ListView> found) {
        if (v instanceof ListView) found.add((ListView) v);
        // ListViews are ViewGroups too, so lists nested inside a list would be counted after it.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
    }
}
