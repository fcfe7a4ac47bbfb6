/*
 * Drives the shop screen for store "1" with a logged-in user against a local mall server. It
 * checks the shop header, the recommended tab's sectioned list, collecting the shop, the all-goods
 * tab with price order, the introduction tab, and the tab state after recreation. The three tabs
 * are separate fragments. The helpers find a tab's RecyclerView by fragment class in the support
 * fragment manager, and read rows by binding a fresh holder. An expired-session case checks that
 * the progress dialog still closes when collecting fails.
 */
package com.caldara.mall._goods.shop;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.GoodsTestSupport;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall.utils.DialogProgressBar;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A shop: its header and recommended goods by class, collecting it, all its goods by price, and its
 * introduction.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_ShopTest {
    private MallServer server;

    @Before
    public void setUp() {
        server = GoodsTestSupport.startServer();
        // Collecting needs a logged-in user; the favourite is filed under MyTestSupport.USER on
        // the server.
        MyTestSupport.login();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsRecommendedAllGoodsAndIntroductionAndCollects() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Shop.class).putExtra(MallConstant.STOREID, "1");
        Activity_Shop activity = Robolectric.buildActivity(Activity_Shop.class, intent).setup().get();
        // The header fields are empty until the shop answer arrives, so the name is polled before
        // anything else is read.
        waitFor("shop", () -> "杭州建材直营店".equals(text(activity.findViewById(R.id.tv_shop_name))));
        assertEquals("0 粉丝", text(activity.findViewById(R.id.tv_fans)));
        RecyclerView recommended = list(activity, Fragment_Tj.class, R.id.rv);
        assertEquals(12, recommended.getAdapter().getItemCount()); // 3 classes: title, more, goods, filler
        // Position 0 is the first class's title row and position 2 that class's first goods row.
        assertEquals("硅酸盐水泥", row(recommended, 0, R.id.tv_title));
        assertEquals("P.O 42.5 普通硅酸盐水泥", row(recommended, 2, R.id.tv_goods_name));

        click(activity.findViewById(R.id.btn_collection));
        List<JsonObject> favourites = MallState.rows(server.state.favourites, server.state.users.get(MyTestSupport.USER));
        waitFor("collected", () -> favourites.size() == 1);
        // The single favourite's fav_id equals the store id passed in the STOREID extra.
        assertEquals("1", favourites.get(0).get("fav_id").getAsString());

        ((RadioButton) activity.findViewById(R.id.rb_allgoods)).setChecked(true);
        // The all-goods fragment is created when its radio button is checked, so its list is
        // polled until its 3 goods are in.
        waitFor("all goods", () -> count(activity, Fragment_AllGoods.class) == 3);
        ((RadioButton) list(activity, Fragment_AllGoods.class, R.id.rv).getRootView().findViewById(R.id.rb_price)).setChecked(true);
        // The price button sits in the all-goods fragment's own layout, reached through the list's
        // root view. Sorting by price puts the drain pipe first.
        waitFor("by price", () -> "PVC 排水管".equals(row(list(activity, Fragment_AllGoods.class, R.id.rv), 0, R.id.tv_goods_name)));
        // The price label shows a range, here from 8.00 to 18.00 yuan.
        assertEquals("￥8.00-18.00", row(list(activity, Fragment_AllGoods.class, R.id.rv), 0, R.id.tv_goods_price));

        ((RadioButton) activity.findViewById(R.id.rb_js)).setChecked(true);
        waitFor("introduction", () -> count(activity, Fragment_Js.class) == 4);
        RecyclerView facts = list(activity, Fragment_Js.class, R.id.recyclerview);
        // Each introduction row splits a fact into a key label and a value label; row 2 is the
        // phone number.
        assertEquals("联系电话：0571-88880001", row(facts, 2, R.id.tv_key) + row(facts, 2, R.id.tv_value));
    }

    @Test
    public void theIntroductionTabSurvivesARotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Shop.class).putExtra(MallConstant.STOREID, "1");
        ActivityController<Activity_Shop> shop = Robolectric.buildActivity(Activity_Shop.class, intent).setup();
        ((RadioButton) shop.get().findViewById(R.id.rb_js)).setChecked(true);
        waitFor("introduction", () -> count(shop.get(), Fragment_Js.class) == 4);
        // Recreating restores the fragments by their tags, "GoodsTj" and "ShopJs".
        Activity_Shop activity = shop.recreate().get();
        ((RadioButton) activity.findViewById(R.id.rb_sytj)).setChecked(true);
        // Switching back to the recommended tab after recreation must show it and hide the
        // restored introduction fragment. Otherwise both would be visible at once.
        waitFor("recommended", () -> !activity.getSupportFragmentManager().findFragmentByTag("GoodsTj").isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ShopJs").isHidden());
    }

    @Test
    public void theAllGoodsTabSurvivesARotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Shop.class).putExtra(MallConstant.STOREID, "1");
        ActivityController<Activity_Shop> shop = Robolectric.buildActivity(Activity_Shop.class, intent).setup();
        ((RadioButton) shop.get().findViewById(R.id.rb_allgoods)).setChecked(true);
        waitFor("all goods", () -> count(shop.get(), Fragment_AllGoods.class) == 3);
        Activity_Shop activity = shop.recreate().get();
        // The restored all-goods fragment must load its goods again and still answer the price
        // button below.
        waitFor("all goods again", () -> count(activity, Fragment_AllGoods.class) == 3);
        ((RadioButton) list(activity, Fragment_AllGoods.class, R.id.rv).getRootView().findViewById(R.id.rb_price)).setChecked(true);
        waitFor("by price", () -> "PVC 排水管".equals(row(list(activity, Fragment_AllGoods.class, R.id.rv), 0, R.id.tv_goods_name)));
    }

    @Test
    public void collectingWithAnExpiredLoginClosesTheProgressDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Shop.class).putExtra(MallConstant.STOREID, "1");
        Activity_Shop activity = Robolectric.buildActivity(Activity_Shop.class, intent).setup().get();
        waitFor("shop", () -> "杭州建材直营店".equals(text(activity.findViewById(R.id.tv_shop_name))));
        // Clearing the server's sessions makes the next request with the stored key fail while the
        // app still counts as logged in.
        server.state.sessions.clear(); // the login expired on the server

        click(activity.findViewById(R.id.btn_collection));
        // The dialog opened for the collect request must close on the failed answer too, and no
        // favourite row may be written.
        waitFor("progress closed", () -> !DialogProgressBar.newInstance().dialog.isShowing());
        assertEquals(0, MallState.rows(server.state.favourites, server.state.users.get(MyTestSupport.USER)).size());
    }

    private static int count(Activity_Shop activity, Class<?> page) {
        // The introduction fragment's list has the id recyclerview, the other tabs use rv. Returns
        // 0 until the fragment's view and adapter exist.
        RecyclerView list = list(activity, page, page == Fragment_Js.class ? R.id.recyclerview : R.id.rv);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static RecyclerView list(Activity_Shop activity, Class<?> page, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Takes the first fragment of the class that has a view; a fragment without a view is
            // skipped, giving null when no tab matches.
            if (page.isInstance(f) && f.getView() != null) return f.getView().findViewById(id);
        }
        return null;
    }

    private static String row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return text(holder.itemView.findViewById(id));
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
