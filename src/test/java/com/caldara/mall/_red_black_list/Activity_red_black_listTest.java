/*
 * Checks the red and black list screen: the red list's first page, a further page after scrolling
 * to its end, and a black-list article that opens the news detail screen with its extras. Before
 * the screen is built, the test adds 22 articles to the server's news seed so the red list needs
 * more than one page. The page helper takes a pager page's list and polls until it holds an exact
 * count.
 */
package com.caldara.mall._red_black_list;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.row;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall._news.Activity_NewsDetail;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The red list and the black list load their articles and open one in the news detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_red_black_listTest {
    private MallServer server;

    @Before
    public void setUp() {
        server = MyTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView page(Activity_red_black_list activity, int index, int rows) {
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.viewpager);
        View page = pager.getChildAt(index);
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Waits until the adapter exists and holds exactly this many items, so a wrong count times
        // out instead of passing early.
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void listsRedAndBlackPageByPageAndOpensAnArticle() {
        JsonArray news = server.state.seed.getAsJsonArray("news");
        // The 22 added articles, together with the red articles already seeded, make 24 on the red
        // list: 20 on the first page and 4 on the next.
        for (int i = 0; i < 22; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("articleId", 100 + i);
            a.addProperty("title", "红榜企业 " + i);
            a.addProperty("time", "2026-12-0" + (1 + i % 9));
            a.addProperty("isReds", "0");
            news.add(a);
        }
        Activity_red_black_list activity = Robolectric.setupActivity(Activity_red_black_list.class);
        RecyclerView red = page(activity, 0, 20);
        // Laying out before and after the scroll places the last row; reporting the idle state
        // then asks for the next page.
        MyTestSupport.layout(red);
        red.scrollToPosition(19);
        MyTestSupport.layout(red);
        red.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        page(activity, 0, 24);
        red.scrollToPosition(23);
        // The last added article must now be one of the rows.
        row(red, "红榜企业 21");

        // rb_2 in the title bar switches to the black list.
        click(activity.findViewById(R.id.vts_title_bar).findViewById(R.id.rb_2));
        // The black list holds one seeded article.
        RecyclerView black = page(activity, 1, 1);
        click(row(black, "水泥价格小幅上涨"));
        // The detail intent carries the article's id and title as strings, plus the marker extra
        // checked below.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_NewsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("true", detail.getStringExtra("ISHHBWZXQ"));
        assertEquals("2", detail.getStringExtra(MallConstant.NEWS_ARTICLEID));
        assertEquals("水泥价格小幅上涨", detail.getStringExtra(MallConstant.NEWS_TITLE));
    }
}
