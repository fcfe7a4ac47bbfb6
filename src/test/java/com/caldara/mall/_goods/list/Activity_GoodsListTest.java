/*
 * Drives the goods list screen under Robolectric against a local mall server whose catalogue gets
 * 25 extra cement goods before each test. Each test starts the activity with a query string in the
 * GOODSLISTPARAMS extra and polls the RecyclerView adapter's item count until the expected page
 * has arrived. The tests then check paging, re-sorting, the layout switch, the empty result and
 * recreation. Row text is read by binding a fresh view holder, so it does not depend on which rows
 * are laid out.
 */
package com.caldara.mall._goods.list;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.GoodsTestSupport;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall.utils.SpUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The goods list of a keyword: its first page, the next page when scrolled to the end, the price
 * order, and the list/grid switch.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_GoodsListTest {
    private MallServer server;

    @Before
    public void setUp() {
        // Each test gets a new server and stops it in tearDown, so the seed changes below never
        // carry over between tests.
        server = GoodsTestSupport.startServer();
        // a bigger catalogue than the seed's: 25 more cements, the n-th at n yuan
        for (int n = 1; n <= 25; n++) {
            // The n-th added good gets commonid "9"+n, one SKU "9"+n+"1" priced n yuan, and gc_id
            // 111. With gc_id 111 they match the keyword search but not the gc_id=211 query of the
            // ceiling-lamp test.
            server.state.seed.getAsJsonArray("goods").add(new JsonParser().parse("{\"goods_commonid\":\"9" + n + "\",\"goods_name\":\"复合水泥" + n
                    + "号\",\"gc_id\":\"111\",\"store_id\":\"1\",\"goods_type\":\"1\",\"goods_image\":\"\",\"goods_salenum\":" + n
                    + ",\"skus\":[{\"goods_id\":\"9" + n + "1\",\"spec\":[],\"price\":\"" + n + ".00\",\"storage\":10}]}"));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesSortsAndSwitchesTheLayout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_GoodsList.class)
                .putExtra(MallConstant.GOODSLISTPARAMS, "&keyword=水泥");
        Activity_GoodsList activity = Robolectric.buildActivity(Activity_GoodsList.class, intent).setup().get();
        // The first page holds 20 rows, although the keyword matches more goods than that.
        waitFor("first page", () -> count(activity) == 20);
        assertEquals("P.O 42.5 普通硅酸盐水泥", name(activity, 0));

        XRecyclerView list = activity.findViewById(R.id.xrv);
        // Scrolling to the last loaded row and then reporting the idle scroll state is what asks
        // the list for its next page. The always-true wait only passes through waitFor between the
        // two steps.
        list.scrollToPosition(19);
        waitFor("layout", () -> true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 27 rows means the 20 of the first page plus 7 more from the second.
        waitFor("second page", () -> count(activity) == 27);

        // Every change of order reloads from the first page, so the count falls back to 20 while
        // the top row changes.
        click(activity.findViewById(R.id.rb_price)); // dearest first
        // Dearest first, the seed's white cement tops the list, above even the 25-yuan added good.
        waitFor("by price", () -> count(activity) == 20 && name(activity, 0).equals("白色硅酸盐水泥 32.5"));
        click(activity.findViewById(R.id.rb_price)); // cheapest first
        // The second tap reverses the order, so the 1-yuan good 复合水泥1号 comes first.
        waitFor("by price rising", () -> count(activity) == 20 && name(activity, 0).equals("复合水泥1号"));

        // The list starts with one span per row. The switch turns it into a two-span grid, stores
        // 1 under GOODSLISTDISPLAY and marks the button as selected.
        assertEquals(1, ((GridLayoutManager) ((XRecyclerView) activity.findViewById(R.id.xrv)).getLayoutManager()).getSpanCount());
        click(activity.findViewById(R.id.btn_switch));
        assertEquals(2, ((GridLayoutManager) ((XRecyclerView) activity.findViewById(R.id.xrv)).getLayoutManager()).getSpanCount());
        assertEquals(1, SpUtil.getInt(MallConstant.GOODSLISTDISPLAY, 0));
        assertTrue(activity.findViewById(R.id.btn_switch).isSelected());
    }

    @Test
    public void theSeedsCeilingLampsLoadASecondPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_GoodsList.class)
                .putExtra(MallConstant.GOODSLISTPARAMS, "&gc_id=211&goods_type=1"); // 吸顶灯, as the categories open it
        Activity_GoodsList activity = Robolectric.buildActivity(Activity_GoodsList.class, intent).setup().get();
        waitFor("first page", () -> count(activity) == 20);
        XRecyclerView list = activity.findViewById(R.id.xrv);
        list.scrollToPosition(19);
        waitFor("layout", () -> true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("second page", () -> count(activity) == 23);
    }

    @Test
    public void aKeywordWithoutGoodsShowsTheNoGoodsHint() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_GoodsList.class)
                .putExtra(MallConstant.GOODSLISTPARAMS, "&keyword=钢筋");
        Activity_GoodsList activity = Robolectric.buildActivity(Activity_GoodsList.class, intent).setup().get();
        // With no matching goods, the state container gets one child, the hint view, and the
        // adapter stays empty.
        waitFor("no-goods hint", () -> ((ViewGroup) activity.findViewById(R.id.fl_state)).getChildCount() == 1);
        assertEquals(0, count(activity));
    }

    @Test
    public void theListSurvivesARotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_GoodsList.class)
                .putExtra(MallConstant.GOODSLISTPARAMS, "&keyword=水泥");
        ActivityController<Activity_GoodsList> controller = Robolectric.buildActivity(Activity_GoodsList.class, intent).setup();
        waitFor("first page", () -> count(controller.get()) == 20);

        Activity_GoodsList activity = controller.recreate().get(); // the replaced copy's answer arrives too
        // The recreated activity must load its own first page; the count and name are read from
        // the new instance only.
        waitFor("first page again", () -> count(activity) == 20);
        assertEquals("P.O 42.5 普通硅酸盐水泥", name(activity, 0));
    }

    /**
     * Returns 0 while the list or its adapter is not set up yet, so the polling conditions can run
     * before the first answer.
     */
    private static int count(Activity_GoodsList activity) {
        RecyclerView list = activity.findViewById(R.id.xrv);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Creates and binds a detached holder for the position, which reads any row without relying on
     * layout.
     */
    private static String name(Activity_GoodsList activity, int position) {
        RecyclerView list = activity.findViewById(R.id.xrv);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_goods_name)).getText().toString();
    }
}
