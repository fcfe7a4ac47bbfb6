/*
 * Starts MallServer with the app's database open and the goods categories fetched and stored, and
 * closes both again afterwards. It also reads texts out of every row of a RecyclerView by laying
 * the list out tall enough to hold all its rows at once.
 */
package com.caldara.mall._ask_to_buy;

import static com.caldara.mall._my.MyTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._commodity_classification.commodity_classification_getDATAS;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall._my.MyTestSupport;

import java.util.ArrayList;
import java.util.List;

import mallserver.MallServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Test plumbing of the want-to-buy, news and wind-indicator screens: the server, the app's database
 * as Activity_Main opens it (with the shipped regions) and the goods categories the app fetches.
 */
public final class MiscTestSupport {
    private MiscTestSupport() {
    }

    public static MallServer start() throws Exception {
        MallServer server = MyTestSupport.startServer();
        MallConstant.initDb(RuntimeEnvironment.getApplication());
        // Building the object is what starts the category fetch; the instance itself is not kept.
        new commodity_classification_getDATAS();
        waitFor("categories", () -> {
            try {
                // A query that throws counts the same as no rows yet.
                return MallConstant.dbManager.selector(Model_all_datas.DatasBean.NexClassDataBean.class).count() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        return server;
    }

    public static void stop(MallServer server) throws Exception {
        if (MallConstant.dbManager != null) {
            MallConstant.dbManager.close();
            // Set to null after closing, so no later code reaches the closed manager through it.
            MallConstant.dbManager = null;
        }
        server.stop();
    }

    /** The texts of the views with the id in the list's rows, all rows laid out. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // A 480 by 100000 pixel layout makes room for every row, so each one becomes a child and
        // none is left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows without a view of that id are skipped.
            if (text != null) texts.add(text.getText().toString());
        }
        // The list is asked to lay out again at its real size before the texts are returned.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    public static List<String> titles(RecyclerView list) {
        return texts(list, R.id.tv_title);
    }
}
