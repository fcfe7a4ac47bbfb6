/*
 * A two-pane category picker for an ask-to-buy post. The left list holds the top-level categories,
 * read from the local database as rows whose gc_parent_id is "0". The right list holds the
 * children of the selected top-level category. onCreate loads the data before it sets up the title
 * bar, and changeFrist immediately loads the children of the first category. Tapping a child posts
 * a model_leimu event on EventBus with both levels' names and ids, then closes the screen. It uses
 * MallConstant.dbManager without calling initDbManager.
 */
package com.caldara.mall._ask_to_buy.release;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.views.View_TitleBar_Img;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ask_to_buy_activity_leimu_frist)
public class Activity_ask_to_buy_leimu_frist extends BaseAppCompatActivity {
    private Context context;
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;
    @ViewInject(R.id.listview_frist)
    private ListView listview_frist;
    @ViewInject(R.id.listview_second)
    private ListView listview_second;
    private Adapter_activity_ask_to_buy_leimu_left adapter_frist;
    private Adapter_activity_ask_to_buy_leimu_right adapter_second;
    /**
     * list_second is created once and then refilled in place, because adapter_second keeps a
     * reference to this same instance.
     */
    private List<Model_all_datas.DatasBean.NexClassDataBean> list_frist, list_second;
    /**
     * The name and id of the selected top-level category, carried into the event posted when a
     * child is tapped.
     */
    private String frist_mask, frist_id_mask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getFristDatas();
        initView();
    }

    //获取一级类目数据
    private void getFristDatas() {
        try {
            list_frist = MallConstant.dbManager.selector(Model_all_datas.DatasBean.NexClassDataBean.class).where("gc_parent_id", "=", "0").findAll();
            // With no top-level rows, neither list gets an adapter and the screen stays empty.
            if (list_frist != null && !list_frist.isEmpty()) {
                changeFrist();
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //获取二级类目数据
    private void getSecondDatas(String parent_id) {
        try {
            List<Model_all_datas.DatasBean.NexClassDataBean> test = MallConstant.dbManager.selector(Model_all_datas.DatasBean.NexClassDataBean.class).where("gc_parent_id", "=", parent_id).findAll();
            // The list is cleared rather than replaced, so the existing adapter sees the new rows
            // after notifyDataSetChanged.
            if (list_second != null) {
                list_second.clear();
            } else {
                list_second = new ArrayList<>();
            }
            // A null query result leaves the right list empty but still refreshes it.
            if (test != null) {
                list_second.addAll(test);
            }
            changeSecond();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        title_bar.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                finish();

            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {

            }
        });

    }

    private void changeFrist() {
        adapter_frist = new Adapter_activity_ask_to_buy_leimu_left(context, list_frist);
        listview_frist.setAdapter(adapter_frist);
        // Starts with row 0 selected, matching the adapter's default select_postion of 0, and
        // loads that row's children.
        listview_frist.setSelection(0);
        frist_mask = list_frist.get(0).getGc_name();
        frist_id_mask = list_frist.get(0).getGc_id();
        getSecondDatas(list_frist.get(0).getGc_id());
        listview_frist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scrolls the tapped row to the top, moves the highlight, records its name and id,
                // and reloads the right list with that row's children.
                listview_frist.smoothScrollToPositionFromTop(position, 0);
                adapter_frist.setSelectItem(position);


                frist_mask = list_frist.get(position).getGc_name();
                frist_id_mask = list_frist.get(position).getGc_id();
                getSecondDatas(list_frist.get(position).getGc_id());
            }
        });
    }

    private void changeSecond() {
        // The adapter and click listener are set up only on the first load; later loads only
        // refresh.
        if (adapter_second == null) {
            adapter_second = new Adapter_activity_ask_to_buy_leimu_right(context, list_second);
            listview_second.setAdapter(adapter_second);
            listview_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener reads list_second at click time, so it always picks from the
                    // currently shown children.
                    EventBus.getDefault().post(new model_leimu(frist_mask, frist_id_mask, list_second.get(position).getGc_name(), list_second.get(position).getGc_id()));
                    finish();

                }
            });
        } else {
            adapter_second.notifyDataSetChanged();
        }
    }
}
