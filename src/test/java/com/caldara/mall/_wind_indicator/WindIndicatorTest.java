/*
 * Opens the wind indicator activity against a local server and checks the whole screen in one
 * test. It checks the tabs built from the chosen top categories, the paged goods list of the
 * visible tab, and the header pictures that open a goods page. It also checks the category grid,
 * whose choice is persisted through MallConstant.dbManager. shownGoods finds the goods list of
 * whichever tab fragment is currently visible and attached, and every goods assertion goes through
 * it. The server is started before each test and stopped after it.
 */
package com.caldara.mall._wind_indicator;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.MiscTestSupport;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._wind_indicator.m.Model_Selecet;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The wind indicator: a tab per chosen top category with its goods (paged) and header pictures, the grid
 * that chooses the categories, and goods opening their page.
 */
@RunWith(RobolectricTestRunner.class)
public class WindIndicatorTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MiscTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        MiscTestSupport.stop(server);
    }

    /**
     * The visible hint and the window token are both checked. Fragments of other tabs can exist
     * with a view, but only the current one is visible and attached.
     */
    private static RecyclerView shownGoods(Activity_wind_indicator_main wind) {
        for (Fragment f : wind.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_wind_indicator_main && f.getUserVisibleHint() && f.getView() != null
                    && f.getView().getWindowToken() != null) {
                return f.getView().findViewById(R.id.rv_content);
            }
        }
        // Null means no tab's list is showing yet, which the waits below treat as not ready.
        return null;
    }

    @Test
    public void showsEachCategorysGoodsAndChoosesCategories() throws Exception {
        // 18 more cement goods: the building-materials tab gets a second page
        for (int i = 0; i < 18; i++) {
            // Each copy is a deep copy of the second seeded goods, given a new goods_commonid from
            // 200 to 217, so the copies don't share one JsonObject.
            JsonObject g = server.state.seed.getAsJsonArray("goods").get(1).getAsJsonObject().deepCopy();
            g.addProperty("goods_commonid", String.valueOf(200 + i));
            server.state.seed.getAsJsonArray("goods").add(g);
        }
        ActivityController<Activity_wind_indicator_main> controller = Robolectric.buildActivity(Activity_wind_indicator_main.class).setup();
        Activity_wind_indicator_main wind = controller.get();
        TabLayout tabs = wind.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("建材", tabs.getTabAt(0).getText().toString());

        // The first page is expected to fill 20 rows. The extra copies leave more for a second
        // page, which brings the count to 21 below.
        waitFor("goods", () -> shownGoods(wind) != null && MiscTestSupport.texts(shownGoods(wind), R.id.tv_price).size() == 20);
        RecyclerView goods = shownGoods(wind);
        assertEquals(List.of("￥380.00-420.00", "￥650.00", "￥8.00-18.00"), MiscTestSupport.texts(goods, R.id.tv_price).subList(0, 3));
        assertEquals(List.of("已售120吨", "已售35吨", "已售300米"), MiscTestSupport.texts(goods, R.id.tv_sell_num).subList(0, 3));
        // Scrolling to the last item and reporting the idle state by hand starts the
        // XRecyclerView's load of the next page. Scrolling alone does not deliver the state change
        // under Robolectric.
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((XRecyclerView) goods).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("second page", () -> MiscTestSupport.texts(goods, R.id.tv_price).size() == 21);
        // Scrolling back to the top puts the header back as child 0 for the next block.
        goods.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        // the header: one picture (and one dot) per direction item; a picture opens its goods
        ViewGroup header = (ViewGroup) goods.getChildAt(0);
        ViewPager pictures = (ViewPager) header.getChildAt(0);
        // The header's second child holds one dot per picture, and two dots are expected.
        assertEquals(2, ((ViewGroup) header.getChildAt(1)).getChildCount());
        pictures.setCurrentItem(pictures.getCurrentItem() + 1, false);
        // The pager is measured and laid out by hand at a fixed size, so its pages get real left
        // positions to compare with the scroll offset.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 480, 300);
        View current = pictures.getChildAt(0);
        // The page whose left edge is nearest the pager's scroll position is the one on screen.
        // Child order need not follow item order, so child 0 can't simply be used.
        for (int i = 0; i < pictures.getChildCount(); i++) {
            View page = pictures.getChildAt(i);
            if (Math.abs(page.getLeft() - pictures.getScrollX()) < Math.abs(current.getLeft() - pictures.getScrollX())) current = page;
        }
        current.performClick();
        Intent direction = shadowOf(wind).getNextStartedActivity();
        assertEquals(Activity_Dead_stock_fixed_price.class.getName(), direction.getComponent().getClassName());
        // The expected goods id alternates with the parity of the current item. This matches two
        // pictures repeated along the pager, with even items opening 100 and odd items opening
        // 102.
        assertEquals(pictures.getCurrentItem() % 2 == 0 ? "100" : "102", direction.getStringExtra(MallConstant.GOODSID));

        // Child 2 of the list is the goods row expected to open goods 101.
        click(goods.getChildAt(2));
        assertEquals("101", shadowOf(wind).getNextStartedActivity().getStringExtra(MallConstant.GOODSID));

        // the grid: the first category stays, the second is switched off; the choice is kept
        click(wind.findViewById(R.id.ib_more));
        GridView grid = wind.findViewById(R.id.gv_menu);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Clicking grid item 1 switches off the second category. Closing the grid with the same
        // button rebuilds the tabs, leaving one.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        click(wind.findViewById(R.id.ib_more));
        assertEquals(1, tabs.getTabCount());
        // The stored choice is read only after pause and stop. Both categories stay stored, with
        // the second marked not chosen.
        controller.pause().stop();
        List<Model_Selecet> kept = MallConstant.dbManager.selector(Model_Selecet.class).findAll();
        assertEquals(2, kept.size());
        assertEquals(false, kept.get(1).is_selecet());
    }
}
