/*
 * Robolectric test that starts Activity_StoreDetails for a market id against a local MallServer
 * and checks what the screen shows. setUp starts the server and adds one favourites row for the
 * test user pointing at store 2, and tearDown stops the server after each test. The screen loads
 * its data over the network, so every check polls with waitFor until the adapter or toast is
 * there. The holder and title helpers bind a row through the adapter to read it, so they do not
 * depend on what is laid out.
 */
package com.caldara.mall.store.store_details;

import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall._goods.GoodsTestSupport;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An area shop (market): its name, address and trades, its stores, ordered by favourites on
 * request, and a store that opens its shop.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_StoreDetailsTest {
    private MallServer server;

    @Before
    public void setUp() {
        server = GoodsTestSupport.startServer();
        // Without this row the favourites ordering would have nothing to rank, and the later wait
        // for 明亮灯饰 in row 0 would time out.
        JsonObject fan = new JsonObject(); // somebody collected the lamp shop
        fan.addProperty("log_id", "1");
        fan.addProperty("fav_type", "store");
        fan.addProperty("fav_id", "2");
        // MallState.rows gives the test user's list in the favourites table; fav_type store with
        // fav_id 2 is the store the clicked row later opens.
        MallState.rows(server.state.favourites, server.state.users.get(MyTestSupport.USER)).add(fan);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheMarketAndItsStores() {
        // Market 1 is expected on the test server with exactly two stores; the second test uses 99
        // for a market that does not exist.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_StoreDetails.class).putExtra(MallConstant.ASHOPID, 1);
        Activity_StoreDetails activity = Robolectric.buildActivity(Activity_StoreDetails.class, intent).setup().get();
        RecyclerView stores = activity.findViewById(R.id.rv_grid);
        // The list is filled after a server reply, so the check waits for both an adapter and both
        // stores before reading anything.
        waitFor("stores", () -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == 2);
        assertEquals("浙江省杭州市西湖区文一西路 88 号", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("建材 家居", ((TextView) activity.findViewById(R.id.btn_decoration_city_type)).getText().toString());
        // Checking row 0 before sorting means the later change of row 0 shows the reorder really
        // happened.
        assertEquals("杭州建材直营店", title(stores, 0));

        ((RadioButton) activity.findViewById(R.id.rb_sc)).setChecked(true); // by favourites
        // The new order arrives asynchronously after the radio button is checked, so row 0 is
        // polled until it becomes the favourited store.
        waitFor("by favourites", () -> "明亮灯饰".equals(title(stores, 0)));

        // The holder is bound off-screen, and its click starts the shop because the adapter
        // attaches the listener when binding.
        RecyclerView.ViewHolder row = holder(stores, 0);
        row.itemView.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Shop.class.getName(), shop.getComponent().getClassName());
        // The store id travels as a string extra, although the market id went in as an int.
        assertEquals("2", shop.getStringExtra(MallConstant.STOREID));
    }

    @Test
    public void switchingTheViewBeforeAnyStoreArrivedKeepsTheScreen() {
        // With 99 the only reply is the 卖场不存在 toast, and no store list is ever built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_StoreDetails.class).putExtra(MallConstant.ASHOPID, 99);
        Activity_StoreDetails activity = Robolectric.buildActivity(Activity_StoreDetails.class, intent).setup().get();
        waitFor("no such market", () -> "卖场不存在".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.btn_switch).performClick();
        // Switching the view with no stores must not create an adapter, so a null adapter is what
        // keeping the screen means here.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.rv_grid)).getAdapter());
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Creates and binds a new holder on every call, without layout, so any position can be
        // read whether or not it is visible.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) holder(list, position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }
}
