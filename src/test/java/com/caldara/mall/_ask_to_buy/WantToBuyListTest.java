/*
 * Drives the want-to-buy tab of Activity_Main under Robolectric against a MallServer started by
 * MiscTestSupport, and checks the listed titles after each step. A test switches to the tab and
 * waits for the server's titles. It then picks entries in the drop-down menu's popups through
 * popup and choose, types keywords, and scrolls the XRecyclerView to its end to load the next
 * page. The activity and the test share the server's state, so extra posts must be added before
 * the request that should see them. secondPage builds the 25-title state that both search tests
 * start from.
 */
package com.caldara.mall._ask_to_buy;

import static com.caldara.mall._my.MyTestSupport.click;
import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._boot.Activity_Main;
import com.caldara.mall._commodity_classification.commodity_classification_getDATAS;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall._my.MyTestSupport;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The want-to-buy tab (main tab 3): the list from the server, its sort, region and category filters,
 * the keyword search and the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class WantToBuyListTest {
    /**
     * Started fresh in setUp and stopped in tearDown; the tests read and add to its
     * state.purchases directly.
     */
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MiscTestSupport.start();
        // Granted before any activity is built, so Activity_Main starts with these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws Exception {
        MiscTestSupport.stop(server);
    }

    /** The popup list of the drop-down tab at index. */
    private static ListView popup(View menu, int index) {
        // The menu's first child is the row of tab buttons, and the third child of its second
        // child holds one ListView per tab in the same order, so index picks both the tab to open
        // and its list; index 1 opens the region tab and returns the second popup list.
        ViewGroup dropDown = (ViewGroup) menu;
        ((ViewGroup) dropDown.getChildAt(0)).getChildAt(index).performClick();
        ViewGroup popups = (ViewGroup) ((ViewGroup) dropDown.getChildAt(1)).getChildAt(2);
        return (ListView) popups.getChildAt(index);
    }

    private static void choose(ListView list, String text) {
        // Builds each row through the adapter with no recycled view and reads its tv_left text, so
        // this works before the popup is laid out; the first match is clicked with position and id
        // both set to its index.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.tv_left)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }

    @Test
    public void listsFiltersSearchesAndPages() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.rb_nearby).performClick();
        // The list view exists only once the tab's fragment is shown, so the null check must come
        // before titles are read; 3 is every post the server starts with.
        waitFor("the list", () -> main.findViewById(R.id.xrv_list) != null
                && MiscTestSupport.titles(main.findViewById(R.id.xrv_list)).size() == 3);
        RecyclerView list = main.findViewById(R.id.xrv_list);
        // newest first
        assertEquals(List.of("求购PVC排水管一千米", "求购普通硅酸盐水泥二百吨", "求购客厅LED吸顶灯二十套"), MiscTestSupport.titles(list));

        View menu = main.findViewById(R.id.dropDownMenu);
        // The first popup is the sort; choosing the early-to-late entry puts the oldest post, the
        // LED lamps, at the top.
        choose(popup(menu, 0), "发布时间从早到晚");
        waitFor("oldest first", () -> MiscTestSupport.titles(list).get(0).equals("求购客厅LED吸顶灯二十套"));

        // The region filter keeps the sort, so the two posts left stay oldest first.
        choose(popup(menu, 1), "浙江省");
        waitFor("region", () -> MiscTestSupport.titles(list).size() == 2);
        assertEquals(List.of("求购客厅LED吸顶灯二十套", "求购普通硅酸盐水泥二百吨"), MiscTestSupport.titles(list));

        // The category filter applies on top of region and sort and leaves only the cement post.
        choose(popup(menu, 2), "建材");
        waitFor("category", () -> MiscTestSupport.titles(list).size() == 1);
        assertEquals(List.of("求购普通硅酸盐水泥二百吨"), MiscTestSupport.titles(list));

        // the search button searches the keyword within the filters
        ((EditText) main.findViewById(R.id.et_msg_search)).setText("管");
        // Region and category still apply, so the keyword 管 is tested only against the cement
        // title, which lacks it; the PVC pipe post that contains 管 was already filtered out.
        click(main.findViewById(R.id.btn_msg));
        waitFor("keyword", () -> MiscTestSupport.titles(list).isEmpty());

        // a second tap cancels the search: all posts again; 22 more make a second page
        for (int i = 0; i < 22; i++) {
            // Each copy keeps the other fields of the second stored post, and distinct ids from
            // 100 and times from 1000 set them apart: 3 + 22 = 25 posts in all.
            JsonObject p = server.state.purchases.get(1).deepCopy();
            p.addProperty("purchase_id", 100 + i);
            p.addProperty("purchase_title", "求购水泥第" + i + "批");
            p.addProperty("purchase_add_time", 1000 + i);
            server.state.purchases.add(p);
        }
        click(main.findViewById(R.id.btn_msg));
        // A page holds 20, so 5 of the 25 posts are left for the next page.
        waitFor("first page", () -> MiscTestSupport.titles(list).size() == 20);
        // Scrolling to the last row and idling the main looper lays the list out; reporting the
        // idle scroll state then makes XRecyclerView load more, giving 20 + 5 = 25.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((XRecyclerView) list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("second page", () -> MiscTestSupport.titles(list).size() == 25);
    }

    /** The tab with 22 more posts, scrolled to its second page. */
    private RecyclerView secondPage(Activity_Main main) {
        // Unlike the test above, no add time is set, so the copies keep the copied one; the posts
        // are added before the tab is opened so that the first request already sees 25.
        for (int i = 0; i < 22; i++) {
            JsonObject p = server.state.purchases.get(1).deepCopy();
            p.addProperty("purchase_id", 100 + i);
            p.addProperty("purchase_title", "求购水泥第" + i + "批");
            server.state.purchases.add(p);
        }
        main.findViewById(R.id.rb_nearby).performClick();
        waitFor("first page", () -> main.findViewById(R.id.xrv_list) != null
                && MiscTestSupport.titles(main.findViewById(R.id.xrv_list)).size() == 20);
        RecyclerView list = main.findViewById(R.id.xrv_list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((XRecyclerView) list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("second page", () -> MiscTestSupport.titles(list).size() == 25);
        return list;
    }

    @Test
    public void aKeyboardSearchAfterTheSecondPageListsItsMatchesFromTheFirst() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // The check below is equality with a one-title list, so the 25 loaded titles must be
        // replaced by the matches rather than kept or added to.
        RecyclerView list = secondPage(main);
        EditText search = main.findViewById(R.id.et_msg_search);
        search.setText("LED");
        // Stands for the search key on the keyboard; the button test below covers the other way
        // in.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("matches", () -> MiscTestSupport.titles(list).equals(List.of("求购客厅LED吸顶灯二十套")));
    }

    @Test
    public void theSearchButtonAfterTheSecondPageListsItsMatchesFromTheFirst() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        RecyclerView list = secondPage(main);
        ((EditText) main.findViewById(R.id.et_msg_search)).setText("LED");
        // Same check as above, reached through the search button instead of the keyboard.
        click(main.findViewById(R.id.btn_msg));
        waitFor("matches", () -> MiscTestSupport.titles(list).equals(List.of("求购客厅LED吸顶灯二十套")));
    }
}
