/*
 * Tests the city picker, with the xUtils database initialised and the shipped city database copied
 * as the app's startup does. Location and phone-state permissions are granted up front. The tests
 * check the located city, the list's history header and the three cities, and that a tap sets
 * MallConstant.SELECTCITY, writes a history row and finishes the activity. Searching by pinyin or
 * Chinese characters shows its results in a separate search fragment, which must also hold them
 * after recreation.
 */
package com.caldara.mall._location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.GoodsTestSupport;
import com.caldara.mall._location.model.HistoryCity;
import com.caldara.mall._my.MyTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.x;

/**
 * The city choice: the located city, the city list of the shipped database, live search by name or
 * pinyin, and the choice that becomes the selected city and heads the history.
 */
@RunWith(RobolectricTestRunner.class)
public class Activity_CityLocationTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        x.Ext.init(app); // as Activity_Boot does at the start
        GoodsTestSupport.initDb(); // as Activity_Main does: copies the shipped database
        // Both permissions are granted before the activity starts, so its location step runs
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void listsCitiesAndKeepsTheChosenOne() throws Exception {
        Activity_CityLocation activity = Robolectric.setupActivity(Activity_CityLocation.class);
        TextView located = activity.findViewById(R.id.tv_dwcs);
        // The located-city label fills in only after location finishes, so it is polled.
        MyTestSupport.waitFor("location", () -> "杭州市".equals(located.getText().toString()));

        ListView list = activity.findViewById(R.id.list);
        assertEquals(1 + 3, list.getAdapter().getCount()); // history header + the cities in pinyin order
        // Position 0 is the history header, so the cities start at 1 and 南京市 is the second of
        // them.
        assertEquals("南京市", ((ItemBean) list.getAdapter().getItem(2)).getUsername());
        // Clicking position 2 picks 南京市: it becomes the selected city with area id 1201 and the
        // newest history row, ordered by id descending. The activity then finishes.
        list.performItemClick(null, 2, 2);

        assertEquals("南京市", MallConstant.SELECTCITY.getArea_name());
        assertEquals(1201, MallConstant.SELECTCITY.getArea_id());
        assertEquals("南京市", MallConstant.dbManager.selector(HistoryCity.class).orderBy("id", true).findFirst().getCity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFindsCitiesByPinyinOrName() {
        Activity_CityLocation activity = Robolectric.setupActivity(Activity_CityLocation.class);
        EditText search = activity.findViewById(R.id.et_msg_search);
        // The single letter "n" matches 2 cities by pinyin, 南京市 first. The character "杭" matches
        // only 杭州市 by name.
        search.setText("n");
        ListView found = searchList(activity);
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("南京市", ((ItemBean) found.getAdapter().getItem(0)).getUsername());

        search.setText("杭");
        found = searchList(activity);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("杭州市", ((ItemBean) found.getAdapter().getItem(0)).getUsername());
    }

    @Test
    public void theSearchSurvivesARotation() {
        ActivityController<Activity_CityLocation> controller = Robolectric.buildActivity(Activity_CityLocation.class).setup();
        ((EditText) controller.get().findViewById(R.id.et_msg_search)).setText("杭");
        // Waits until the search fragment exists before recreating, so the recreation carries a
        // finished search.
        searchList(controller.get());

        ListView found = searchList(controller.recreate().get());
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("杭州市", ((ItemBean) found.getAdapter().getItem(0)).getUsername());
    }

    private static ListView searchList(Activity_CityLocation activity) {
        // Polls until executePendingTransactions reports no transactions left. By then the search
        // fragment added for the typed text is attached.
        MyTestSupport.waitFor("search", () -> false == activity.getSupportFragmentManager().executePendingTransactions());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_Search) return f.getView().findViewById(R.id.list);
        }
        // Fails the test when no search fragment is attached.
        throw new AssertionError("no search list");
    }
}
