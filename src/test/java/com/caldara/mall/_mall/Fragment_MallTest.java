/*
 * Starts Activity_Main on its home page against a fresh server whose seed catalogue is enlarged by
 * 25 goods, and checks each section's count once the network answers arrive. It then scrolls to
 * the bottom to load the next page of the R.id.gv_cnxh grid. Finally it taps each shortcut and
 * tile and checks the next started activity and its extras. The second test adds a headline on the
 * server and pulls to refresh. setUp resets process-wide MallConstant fields so a former test's
 * values cannot change which tab opens.
 */
package com.caldara.mall._mall;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.release.Activity_ask_to_buy_write;
import com.caldara.mall._boot.Activity_Main;
import com.caldara.mall._goods.GoodsTestSupport;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._goods.list.Activity_GoodsList;
import com.caldara.mall._location.Activity_CityLocation;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall._my.my_msg.Activity_my_message;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall._news.Activity_News;
import com.caldara.mall._red_black_list.Activity_red_black_list;
import com.caldara.mall._search.Activity_Search;
import com.caldara.mall._wind_indicator.Activity_wind_indicator_main;
import com.caldara.mall.store._store_area.Activity_Store_Area;
import com.caldara.mall.views.MallScrollView;
import com.caldara.mall.views.vertical_viewpager.VerticalViewPager;
import com.google.gson.JsonParser;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mall home page as the app starts on it: banners, sections, headlines and guess-you-like
 * with its next page; the shortcut buttons, location and search; a tile that opens what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Fragment_MallTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = GoodsTestSupport.startServer();
        GoodsTestSupport.freshProcess();
        // These statics live as long as the JVM, so they are reset to open on the first page.
        MallConstant.selectPage = 0;
        MallConstant.isGotoMainFragment = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // Ids are "9" plus n, e.g. n = 12 gives goods_commonid "912" and sku goods_id "9121"; sale
        // counts and prices both run from 1 to 25.
        for (int n = 1; n <= 25; n++) { // a catalogue bigger than one page of guess-you-like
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
    public void showsTheHomePageAndOpensItsScreens() {
        Activity_Main activity = Robolectric.setupActivity(Activity_Main.class);
        GridView likes = activity.findViewById(R.id.gv_cnxh);
        // The page counts as loaded when the R.id.gv_rxp grid has 4 tiles and the R.id.gv_cnxh
        // grid has its first 20.
        waitFor("home page", () -> ((GridView) activity.findViewById(R.id.gv_rxp)).getAdapter().getCount() == 4 && likes.getAdapter().getCount() == 20);
        // The conditional yields -1 instead of throwing when the indicator has no second child, so
        // that case fails with a readable value; the expected count of that child's children is 3.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.indicator_head_adv)).getChildCount() > 1
                ? ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator_head_adv)).getChildAt(1)).getChildCount() : -1);
        assertEquals(2, ((GridView) activity.findViewById(R.id.gv_cjzx)).getAdapter().getCount());
        assertEquals(3 + 1, ((VerticalViewPager) activity.findViewById(R.id.vertical_vp)).getAdapter().getCount());
        // The trailing space is part of the expected text.
        waitFor("located city", () -> "杭州市 ".equals(((TextView) activity.findViewById(R.id.tv_location)).getText().toString()));
        assertEquals("PVC 排水管", ((TextView) likes.getAdapter().getView(0, null, likes).findViewById(R.id.tv_title)).getText().toString());

        MallScrollView scroll = activity.findViewById(R.id.scrollview);
        // Until layout gives the content more height than the scroll view, scrolling to the bottom
        // could not move at all.
        waitFor("laid out", () -> scroll.getChildAt(0).getHeight() > scroll.getHeight());
        // Content height minus view height is the last scroll offset; e.g. a 3000 px child in a
        // 1600 px view scrolls to 1400.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        waitFor("next page of likes", () -> likes.getAdapter().getCount() == 40); // 26 seed goods and these 25

        // buttons and screens are paired by index, so a change to one array must be mirrored in
        // the other.
        int[] buttons = {R.id.tv_location, R.id.tv_search, R.id.btn_dqmc, R.id.btn_flxz, R.id.btn_hhb, R.id.btn_wwzx, R.id.btn_qgfb, R.id.ib_msg};
        Class<?>[] screens = {Activity_CityLocation.class, Activity_Search.class, Activity_Store_Area.class, Activity_wind_indicator_main.class,
                Activity_red_black_list.class, Activity_News.class, Activity_ask_to_buy_write.class, Activity_Login.class};
        for (int i = 0; i < buttons.length; i++) {
            android.view.View button = activity.findViewById(buttons[i]);
            if (button instanceof android.widget.FrameLayout) button = ((ViewGroup) button).getChildAt(0); // the badge holds the message button
            click(button);
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        GridView hot = activity.findViewById(R.id.gv_rxp);
        hot.performItemClick(null, 0, 0); // a goods tile
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Dead_stock_fixed_price.class.getName(), goods.getComponent().getClassName());
        // The first hot tile is expected to open the goods with id "102".
        assertEquals("102", goods.getStringExtra(MallConstant.GOODSID));
        hot.performItemClick(null, 3, 3); // a category tile
        // The fourth tile (position 3) opens the goods list, and its extra carries the query
        // string shown.
        assertEquals("&gc_id=12&goods_type=", shadowOf(activity).getNextStartedActivity().getStringExtra(MallConstant.GOODSLISTPARAMS));
    }

    @Test
    public void pullingDownShowsTheNewHeadlines() {
        Activity_Main activity = Robolectric.setupActivity(Activity_Main.class);
        VerticalViewPager pager = activity.findViewById(R.id.vertical_vp);
        // Waits until the pager has an adapter and at least one page view.
        waitFor("headlines", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // A fourth article is added on the server; the app can see it only after the refresh
        // below.
        server.state.seed.getAsJsonArray("news").add(new JsonParser().parse("{\"articleId\":4,\"title\":\"钢材价格回落\",\"time\":\"2026-12-10\"}"));
        ((cn.bingoogolapple.refreshlayout.BGARefreshLayout) activity.findViewById(R.id.bgaRefreshLayout)).beginRefreshing();
        // Five pages for four headlines: the new one comes first and appears again at the end.
        // isLayoutRequested must be false so the children's positions are final before getLeft is
        // read.
        waitFor("new headlines", () -> pager.getAdapter().getCount() == 5 && !pager.isLayoutRequested());
        String[] titles = {"钢材价格回落", "管材行业新标准发布", "水泥价格小幅上涨", "杭州建材市场春季开市", "钢材价格回落"};
        for (int i = 0; i < pager.getChildCount(); i++) { // each page shows the headline of its place
            TextView page = (TextView) pager.getChildAt(i);
            // A page's index is its left edge over the pager width, e.g. left 960 in a 480 px
            // pager is index 2.
            assertEquals(titles[page.getLeft() / pager.getWidth()], page.getText().toString());
        }
    }
}
