/*
 * Exercises the categories tab of the main activity. It first builds usage counts by opening
 * third-level categories on the second-level screen. It then switches the main activity to the tab
 * and checks the top-category list and the tags of the most used categories. The counts live in
 * the local database that both activities share, which is why the taps must come before the tab is
 * shown. setUp resets the statics the main activity reads, because Robolectric keeps them from
 * test to test, and grants four runtime permissions before the main activity starts.
 */
package com.caldara.mall._commodity_classification;

import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._boot.Activity_Main;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall._goods.GoodsTestSupport;
import com.caldara.mall._goods.list.Activity_GoodsList;
import com.caldara.mall._my.MyTestSupport;
import com.hhl.library.FlowTagLayout;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The categories tab: the top categories fetched at start-up, and the most used third-level ones as
 * tags, most used first, each opening its goods.
 */
@RunWith(RobolectricTestRunner.class)
public class Fragment_CommodityClassification_MainTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = GoodsTestSupport.startServer();
        // Only drops the earlier database handles and does not call initDb, because here starting
        // Activity_Main is what initialises the database.
        GoodsTestSupport.freshProcess();
        // These statics survive between tests, so the page choice, the back-to-home flag and the
        // chosen segment are reset; a null segment yields goods_type=1 below.
        MallConstant.selectPage = 0;
        MallConstant.isGotoMainFragment = false;
        MallConstant.CLASSIFICATION_CHOOSE = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTopCategoriesAndTheMostUsedOnes() {
        Activity_Main main = Robolectric.setupActivity(Activity_Main.class);
        // Starting the main activity refreshes the second-level table, and five rows means the
        // refresh has finished.
        waitFor("categories", () -> {
            try {
                return MallConstant.dbManager.selector(Model_all_datas.DatasBean.NexClassDataBean.class).count() == 5;
            } catch (Exception e) {
                return false;
            }
        });
        Intent building = new Intent(main, Activity_Commodity_Classification_Second.class)
                .putExtra(Activity_Commodity_Classification_Second.GCPARENTID, "1");
        Activity_Commodity_Classification_Second second = Robolectric.buildActivity(Activity_Commodity_Classification_Second.class, building).setup().get();
        ListView left = second.findViewById(R.id.listview_frist);
        ListView right = second.findViewById(R.id.listview_second);
        waitFor("third level", () -> right.getAdapter() != null && right.getAdapter().getCount() == 2);
        // Tapping 白水泥 twice and PVC管 once gives counts of 2 and 1, so the tags must list 白水泥
        // first.
        right.performItemClick(null, 1, 1); // 白水泥, twice
        right.performItemClick(null, 1, 1);
        left.performItemClick(null, 1, 1);
        waitFor("pipes", () -> right.getAdapter().getCount() == 1);
        right.performItemClick(null, 0, 0); // PVC管, once

        ((RadioButton) main.findViewById(R.id.rb_service)).setChecked(true);
        // fl_hot only exists once the tab's fragment has created its view.
        waitFor("tab", () -> main.findViewById(R.id.fl_hot) != null);
        RecyclerView tops = main.findViewById(R.id.recyclerView);
        assertEquals(2, tops.getAdapter().getItemCount());
        // The top-category row is created and bound by hand because the RecyclerView is never laid
        // out here.
        RecyclerView.ViewHolder row = tops.getAdapter().createViewHolder(tops, tops.getAdapter().getItemViewType(0));
        tops.getAdapter().bindViewHolder(row, 0);
        assertEquals("建材", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());

        FlowTagLayout tags = main.findViewById(R.id.fl_hot);
        // Two tags, because only the two third-level categories opened above have a count.
        assertEquals(2, tags.getAdapter().getCount());
        assertEquals("白水泥", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        tags.getChildAt(0).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_GoodsList.class.getName(), goods.getComponent().getClassName());
        // gc_id 112 is 白水泥's id, and goods_type=1 follows from the null segment set in setUp.
        assertEquals("&gc_id=112&goods_type=1", goods.getStringExtra(MallConstant.GOODSLISTPARAMS));

        // Tapping the first top category, 建材, opens the second-level screen with parent id 1.
        row.itemView.performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra(Activity_Commodity_Classification_Second.GCPARENTID));
    }
}
