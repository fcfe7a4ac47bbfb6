/*
 * Drives the goods details screen against the in-process server, with the shipped database
 * initialised. Each test opens the screen by goods id and waits for the title to show the expected
 * name before checking anything. The checks read the page's text views, the spec chooser fragment,
 * the title menu and the drag layout, and compare them with the server state (carts, favourites)
 * or the local footprint table. Cart and favourite rows are looked up for the logged-in user
 * through MallState.rows, so login has to happen before the action whose effect is checked. The
 * private helpers wrap the repeated view lookups and text reads.
 */
package com.caldara.mall._goods._details;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.GoodsTestSupport;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall._my.footprint.model.DB_FootPrintItem;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall._oder_commit.Activity_Order_Form;
import com.caldara.mall._shopping_car.Fragment_Shopping_Car;
import com.caldara.mall._shopping_car.model.GoodsDataBean;
import com.caldara.mall.utils.UrlAddress;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The goods details: what the page shows and the footprint it leaves, the spec choice with its goods
 * and price, add to cart and buy now, collecting goods and store, and the picture-text and
 * parameter pages behind the drag.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_Dead_stock_fixed_priceTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = GoodsTestSupport.startServer();
        GoodsTestSupport.initDb();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheGoodsAndRecordsTheFootprint() throws Exception {
        Activity_Dead_stock_fixed_price activity = open("100", "P.O 42.5 普通硅酸盐水泥");
        assertEquals("库存量：1300吨", text(activity, R.id.tv_inventory_production_date));
        android.widget.GridView prices = activity.findViewById(R.id.gv_prive);
        // The first three cells of the price grid are the minimum batch and two prices, joined
        // here with spaces into one string.
        assertEquals("1吨起批 ￥380.00 ￥420.00", cell(prices, 0) + " " + cell(prices, 1) + " " + cell(prices, 2));
        assertEquals("包装", text(activity, R.id.tv_choose));
        assertEquals("商品评价（3）", text(activity, R.id.tv_comments));
        assertEquals("杭州建材直营店", text(activity, R.id.tv_shop_name));

        // Opening the page stores a footprint row in the local database with the name and the
        // first price shown.
        DB_FootPrintItem footprint = MallConstant.dbManager.selector(DB_FootPrintItem.class).where("goods_id", "=", "100").findFirst();
        assertEquals("P.O 42.5 普通硅酸盐水泥", footprint.getGoods_name());
        assertEquals("380.00", footprint.getGoods_price());
    }

    @Test
    public void specsChooseTheGoodsForTheCartAndTheOrder() throws Exception {
        // Goods 102 has two spec groups: group 0 holds sizes and group 1 holds colours, as the tap
        // comments show.
        Activity_Dead_stock_fixed_price activity = open("102", "PVC 排水管");
        Fragment choose = activity.getSupportFragmentManager().findFragmentById(R.id.popup_choose_new);
        tapTag(choose, 0, 1); // 110mm
        tapTag(choose, 1, 1); // 灰色: none in stock
        // A combination without stock shows 暂无报价 in place of a price; the wait covers the server
        // round trip for the new choice.
        waitFor("no stock", () -> "暂无报价".equals(text(choose.getView(), R.id.tv_price)));
        tapTag(choose, 1, 0); // 白色
        // 110mm in white resolves to goods 1023 at 18.00, the goods id that the cart and order
        // checks expect.
        waitFor("price of 110mm white", () -> "￥18.00".equals(text(choose.getView(), R.id.tv_price)));

        click(activity.findViewById(R.id.bt_addto_shopping_cart)); // logged out: the login screen instead
        assertEquals(Activity_Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing reaches the server cart while the user is logged out.
        assertTrue(server.state.carts.isEmpty());

        // Login happens while the screen is already open; the second tap then adds the chosen
        // spec's goods with quantity 1.
        MyTestSupport.login();
        click(activity.findViewById(R.id.bt_addto_shopping_cart));
        List<JsonObject> cart = MallState.rows(server.state.carts, server.state.users.get(MyTestSupport.USER));
        waitFor("cart", () -> cart.size() == 1);
        assertEquals("1023", cart.get(0).get("goods_id").getAsString());
        assertEquals("1", cart.get(0).get("goods_num").getAsString());

        // Buy now fills the static Fragment_Shopping_Car.storeDatasBean with the chosen goods and
        // starts the order form; the assertions below read that static.
        click(activity.findViewById(R.id.bt_order_now));
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Order_Form.class.getName(), order.getComponent().getClassName());
        GoodsDataBean goods = Fragment_Shopping_Car.storeDatasBean.get(0).getGoods_data().get(0);
        assertEquals("1023", goods.getGoods_id());
        // A store price of 18 is one item at 18.00; the 0.001 delta allows for float rounding.
        assertEquals(18f, Fragment_Shopping_Car.storeDatasBean.get(0).getStore_price(), 0.001f);
    }

    @Test
    public void collectsAndUncollectsGoodsAndStore() throws Exception {
        MyTestSupport.login();
        MallState.User user = server.state.users.get(MyTestSupport.USER);
        Activity_Dead_stock_fixed_price activity = open("100", "P.O 42.5 普通硅酸盐水泥");
        ListView menu = activity.findViewById(R.id.lv_title_menu);
        // Position 3 of the title menu is the collect entry, and tapping the same entry again
        // below removes the collection.
        menu.performItemClick(null, 3, 3); // 收藏
        waitFor("goods collected", () -> favourite(user, "goods", "100"));

        // The store label toggles between 已收藏 and 点击收藏; each tap is checked on both the label and
        // the server's favourites.
        click(activity.findViewById(R.id.tv_collect));
        waitFor("store collected", () -> "已收藏".equals(text(activity, R.id.tv_collect)));
        assertTrue(favourite(user, "store", "1"));
        click(activity.findViewById(R.id.tv_collect));
        waitFor("store uncollected", () -> "点击收藏".equals(text(activity, R.id.tv_collect)));
        assertTrue(!favourite(user, "store", "1"));

        menu.performItemClick(null, 3, 3);
        waitFor("goods uncollected", () -> !favourite(user, "goods", "100"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen and text, where the 发货 hint takes two lines
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void draggingShowsThePictureTextAndParameterPages() {
        Activity_Dead_stock_fixed_price activity = open("100", "P.O 42.5 普通硅酸盐水泥");
        assertFalse(activity.findViewById(R.id.gv_hint).canScrollVertically(1)); // every row in full
        View scroll = activity.findViewById(R.id.custScrollView);
        // 100000 is larger than any content height, so the scroll view ends at its bottom, where
        // the drag to the next page begins.
        scroll.scrollTo(0, 100000); // read to the end of the first page, then drag up
        View drag = activity.findViewById(R.id.draglayout);
        // Every event shares the down time t, and event time grows as y falls: from y 800 to y 20
        // in 40-pixel steps, 40 ms apart, ending at t+800.
        long t = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        for (int y = 760; y >= 20; y -= 40) { // a finger's moves, as the first page hands the drag on
            drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 800 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 20, 0));
        // The condition is already true, so this call contributes only its waiting before the
        // checks.
        waitFor("pages", () -> true);
        WebView page = activity.findViewById(R.id.custWebView1);
        // The picture-text page loads the graphic-details address with the goods id appended.
        assertEquals(UrlAddress.GOODSGRAPHICDETAILS + "&goods_id=100", shadowOf(page).getLastLoadedUrl());
        ListView parameters = activity.findViewById(R.id.pullToRefreshListView);
        assertEquals(2, parameters.getAdapter().getCount());
        // Row 1 of the parameter list is built by the adapter directly, and its key and value are
        // joined into one string for the check.
        View row = parameters.getAdapter().getView(1, null, parameters);
        assertEquals("产地：浙江杭州", text(row, R.id.tv_key) + text(row, R.id.tv_value));
    }

    @Test
    public void unknownGoodsShowsTheServersMessage() throws Exception {
        // Goods 999 is not in the seed, and the test expects the server's message to appear as a
        // toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Dead_stock_fixed_price.class)
                .putExtra(MallConstant.GOODSID, "999");
        Robolectric.buildActivity(Activity_Dead_stock_fixed_price.class, intent).setup();
        waitFor("message", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Goods that fail to load leave no footprint row.
        assertNull(MallConstant.dbManager.selector(DB_FootPrintItem.class).where("goods_id", "=", "999").findFirst());
    }

    /**
     * Returns only after the title shows the expected name, so the details response has already
     * been applied to the page.
     */
    private Activity_Dead_stock_fixed_price open(String goodsId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Dead_stock_fixed_price.class)
                .putExtra(MallConstant.GOODSID, goodsId);
        Activity_Dead_stock_fixed_price activity = Robolectric.buildActivity(Activity_Dead_stock_fixed_price.class, intent).setup().get();
        waitFor("details", () -> name.equals(text(activity, R.id.tv_title_text)));
        return activity;
    }

    /** Taps the n-th value of a spec group in the spec chooser. */
    private static void tapTag(Fragment choose, int group, int n) {
        ListView specs = choose.getView().findViewById(R.id.lv_conditions);
        // The group's row is built fresh from the adapter, outside the list's layout, and its tags
        // in flow_content are clicked by index.
        ViewGroup row = (ViewGroup) specs.getAdapter().getView(group, null, specs);
        ViewGroup tags = row.findViewById(R.id.flow_content);
        click(tags.getChildAt(n));
    }

    private static String cell(android.widget.GridView grid, int position) {
        return text(grid.getAdapter().getView(position, null, grid), R.id.textview);
    }

    /**
     * Scans the user's favourite rows for one that matches both fav_type and fav_id; returns false
     * when the user has none.
     */
    private boolean favourite(MallState.User user, String type, String id) {
        for (JsonObject f : MallState.rows(server.state.favourites, user)) {
            if (f.get("fav_type").getAsString().equals(type) && f.get("fav_id").getAsString().equals(id)) return true;
        }
        return false;
    }

    /**
     * Both text overloads cast the found view to TextView, so the id must name a TextView that is
     * present.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
