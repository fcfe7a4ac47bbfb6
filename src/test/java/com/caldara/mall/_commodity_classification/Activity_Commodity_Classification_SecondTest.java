/*
 * Checks the two-pane category browser against the in-process server and the local category
 * database. setUp starts the server and runs the app's database initialisation, which also
 * refreshes the second-level table. It then waits until that table holds five rows, so every test
 * starts from the same left-pane data. Each test opens the screen for one top-level parent id. The
 * left pane comes from the database, and the right pane fills from the server for the chosen
 * entry. Choosing a third-level row starts the goods list and raises that row's times count in the
 * database.
 */
package com.caldara.mall._commodity_classification;

import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caldara.mall.MallConstant;
import com.caldara.mall._commodity_classification.m.Model_Third_Datas;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall._goods.GoodsTestSupport;
import com.caldara.mall._goods.list.Activity_GoodsList;
import com.caldara.mall._my.MyTestSupport;
import com.caldara.mall.R;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * The second category level: the categories fetched at start-up fill the left pane, the chosen
 * one's third level the right pane, and a third-level row opens its goods and counts as used.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_Commodity_Classification_SecondTest {
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = GoodsTestSupport.startServer();
        GoodsTestSupport.initDb(); // the start-up also refreshes the category table
        // The count query is inside try because it may throw before the table is ready; an
        // exception counts as not ready rather than failing setUp.
        waitFor("categories", () -> {
            try {
                return MallConstant.dbManager.selector(Model_all_datas.DatasBean.NexClassDataBean.class).count() == 5;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheThirdLevelOfTheChosenCategory() throws Exception {
        // With this segment chosen, the goods list parameters carry goods_type=2, as asserted
        // below; the categories tab test leaves it null and gets goods_type=1.
        MallConstant.CLASSIFICATION_CHOOSE = RuntimeEnvironment.getApplication().getString(R.string.xp); // the categories tab's "new" segment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Commodity_Classification_Second.class)
                .putExtra(Activity_Commodity_Classification_Second.GCPARENTID, "1");
        Activity_Commodity_Classification_Second activity = Robolectric.buildActivity(Activity_Commodity_Classification_Second.class, intent).setup().get();
        ListView left = activity.findViewById(R.id.listview_frist);
        ListView right = activity.findViewById(R.id.listview_second);
        assertEquals(2, left.getAdapter().getCount()); // 水泥, 管材
        // The right pane fills asynchronously for the first left entry, so its adapter can still
        // be null when setup returns.
        waitFor("third level", () -> right.getAdapter() != null && right.getAdapter().getCount() == 2);
        assertEquals("白水泥", ((Model_Third_Datas.DatasBean) right.getAdapter().getItem(1)).getGc_name());

        // Choosing the second left entry replaces the right pane's data, going from two rows to
        // one.
        left.performItemClick(null, 1, 1);
        waitFor("third level of 管材", () -> right.getAdapter().getCount() == 1);
        assertEquals("PVC管", ((Model_Third_Datas.DatasBean) right.getAdapter().getItem(0)).getGc_name());

        right.performItemClick(null, 0, 0);
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_GoodsList.class.getName(), goods.getComponent().getClassName());
        // gc_id 121 is the id of PVC管, the row just tapped.
        assertEquals("&gc_id=121&goods_type=2", goods.getStringExtra(MallConstant.GOODSLISTPARAMS));
        // One tap gives times 1, so a row that was never opened starts from 0.
        assertEquals(1, MallConstant.dbManager.selector(Model_Third_Datas.DatasBean.class).where("gc_id", "=", "121").findFirst().getTimes());
    }

    @Test
    public void aCategoryWithoutSubcategoriesShowsTheHint() {
        // The seed is changed before the screen opens, so the server has no third level to send
        // for parent 2's only second-level category.
        server.state.seed.getAsJsonArray("categories").remove(8); // 吸顶灯, the only one under 灯具
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Commodity_Classification_Second.class)
                .putExtra(Activity_Commodity_Classification_Second.GCPARENTID, "2");
        Activity_Commodity_Classification_Second activity = Robolectric.buildActivity(Activity_Commodity_Classification_Second.class, intent).setup().get();
        // The hint is the single child put into fl_state when the right pane has nothing to show.
        waitFor("no-data hint", () -> ((ViewGroup) activity.findViewById(R.id.fl_state)).getChildCount() == 1);
        assertEquals(1, ((ListView) activity.findViewById(R.id.listview_frist)).getAdapter().getCount()); // 灯具 stays to choose
    }

    @Test
    public void aTopCategoryWithoutSecondLevelOpens() throws Exception {
        // 家居 as if it had no second level (灯具 is its only one)
        MallConstant.dbManager.delete(Model_all_datas.DatasBean.NexClassDataBean.class, WhereBuilder.b("gc_parent_id", "=", "2"));
        // Only the local table is changed, not the server seed, and the left pane is read from
        // that table.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Commodity_Classification_Second.class)
                .putExtra(Activity_Commodity_Classification_Second.GCPARENTID, "2");
        Activity_Commodity_Classification_Second activity = Robolectric.buildActivity(Activity_Commodity_Classification_Second.class, intent).setup().get();
        // An empty left pane is the expected outcome: the screen still builds and shows no
        // entries.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview_frist)).getAdapter().getCount());
    }
}
