/*
 * Tests Activity_goods_details_comments against the goods server from GoodsTestSupport, to which
 * setUp adds 25 five-score praise comments. The list is an XRecyclerView with one header item, so
 * every count is 1 plus the comment rows. A page holds 20 rows, and the next page loads when the
 * list is scrolled to its end and reported idle. content binds a fresh view holder, so a row's
 * text can be read without layout.
 */
package com.caldara.mall._comments;

import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.GoodsTestSupport;
import com.caldara.mall._my.MyTestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The comments of a goods: counts per kind, the store's scores, the next page at the end of the
 * list, and one kind alone.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_goods_details_commentsTest {
    private MallServer server;

    @Before
    public void setUp() {
        server = GoodsTestSupport.startServer();
        // 25 is more than the 20 rows a page holds; with the server's own three comments the tabs
        // read 28 in all, 26 praise, 1 medium and 1 bad.
        for (int n = 1; n <= 25; n++) { // more praise for the cement than one page holds
            JsonObject c = new JsonObject();
            c.addProperty("geval_goodsid", "1001");
            c.addProperty("geval_frommembername", "买家" + n);
            c.addProperty("geval_scores", 5);
            c.addProperty("geval_content", "第" + n + "次购买，很好。");
            c.addProperty("geval_servicecredit", 5);
            c.addProperty("geval_deliverycredit", 5);
            c.addProperty("geval_goodnum", 1);
            c.add("geval_image", new JsonArray());
            server.state.comments.add(c);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsCommentsByKindAndPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_goods_details_comments.class)
                .putExtra(MallConstant.GOODSID, "100");
        Activity_goods_details_comments activity = Robolectric.buildActivity(Activity_goods_details_comments.class, intent).setup().get();
        XRecyclerView list = activity.findViewById(R.id.rv_content);
        // Position 0 is the header, so 1 + 20 is a full first page.
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 + 20);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("全部\n（28）好评\n（26）中评\n（1）差评\n（1）",
                "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText() + tabs.getTabAt(3).getText());
        assertEquals("整体满意度：4.8分", ((TextView) activity.findViewById(R.id.tv_score_all)).getText().toString());
        // The last comment added, number 25, comes first, which shows the newest comment leads.
        assertEquals("第25次购买，很好。", content(list, 1));

        list.scrollToPosition(20);
        // The condition is always true, so this only runs pending main-thread work, letting the
        // scroll lay the list out.
        waitFor("layout", () -> true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second page brings the 28 − 20 = 8 remaining comments.
        waitFor("second page", () -> list.getAdapter().getItemCount() == 1 + 28);

        // Selecting the bad tab replaces the list with that kind alone, its single comment.
        tabs.getTabAt(3).select();
        waitFor("bad ones", () -> list.getAdapter().getItemCount() == 1 + 1);
        assertEquals("结块了，不满意。", content(list, 1));
    }

    @Test
    public void theEndOfTheSecondPageLoadsTheThird() {
        // Copying the last comment 20 times makes 48 in all, which come as pages of 20, 20 and 8.
        for (int n = 0; n < 20; n++) server.state.comments.add(server.state.comments.get(server.state.comments.size() - 1).deepCopy());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_goods_details_comments.class)
                .putExtra(MallConstant.GOODSID, "100");
        Activity_goods_details_comments activity = Robolectric.buildActivity(Activity_goods_details_comments.class, intent).setup().get();
        XRecyclerView list = activity.findViewById(R.id.rv_content);
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 + 20);
        // The expected totals after the second and third pages are 40 and 48; each one is a fresh
        // loop variable, so the lambda can capture it.
        for (int shown : new int[]{40, 48}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor("layout", () -> true);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            waitFor("next page", () -> list.getAdapter().getItemCount() == 1 + shown);
        }
    }

    private static String content(RecyclerView list, int position) {
        // Creates and binds a holder outside the list, which works for positions not on screen;
        // position 0 is the header and has no tv_content.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString();
    }
}
