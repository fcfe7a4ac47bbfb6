/*
 * Shows a two-pane category screen. The left list holds the subcategories of the parent id passed
 * in the intent, and the right list holds the child categories of the selected left entry.
 * onCreate reads the parent id and asks Presenter_Second for the left list; SetSecondList builds
 * the left pane and requests the right list for the first entry; SetThirdList fills the right
 * pane. Tapping a right-pane entry records a usage count in the local database and opens the goods
 * list filtered by that category. When the progress bar closes, the no-data state is refreshed
 * from the size of the right pane.
 */
package com.caldara.mall._commodity_classification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._commodity_classification.i.IShow_Commodity_Classification_Second;
import com.caldara.mall._commodity_classification.m.Model_Third_Datas;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall._commodity_classification.p.Presenter_Second;
import com.caldara.mall._goods.list.Activity_GoodsList;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.views.View_TitleBar_Img;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_commodity_classification_second)
public class Activity_Commodity_Classification_Second extends BaseAppCompatActivity implements IShow_Commodity_Classification_Second {

    /**
     * Intent extra key under which the parent category id is read.
     */
    public static String GCPARENTID = "gcparentid";
    private String parent_id;
    private Presenter_Second presenter_Second;
    @ViewInject(R.id.title_bar)
    private View_TitleBar_Img title_bar;
    @ViewInject(R.id.listview_frist)
    private ListView listview_frist;
    @ViewInject(R.id.listview_second)
    private ListView listview_second;
    private Adapter_commodity_classifition_second_left adapter_frist;
    private Adapter_commodity_classifition_second_right adapter_second;
    private Context context;
    private String titlt;
    private Persenter_Goto_State persenter_goto_state;
    /**
     * Whether the no-data state is currently shown; it is passed to Persenter_Goto_State and
     * replaced by its return value on each update.
     */
    private boolean isDispPlayState = false;
    /**
     * Backing list of the right pane; the adapter is built over it once, and later responses
     * refill it in place.
     */
    private List<Model_Third_Datas.DatasBean> list_second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        persenter_goto_state = new Persenter_Goto_State();
        presenter_Second = new Presenter_Second(this, this);
        getIntentDatas();
    }

    private void getIntentDatas() {
        parent_id = getIntent().getStringExtra(GCPARENTID);
        getDatas();
    }

    private void getDatas() {
        // Without a parent id in the intent, no request is made.
        if (parent_id != null && presenter_Second != null) {
            presenter_Second.getSecondList(parent_id);
        }
    }

    /**
     * Loads the right pane for the first entry at once when the list is non-empty; an empty list
     * leaves the right pane unloaded.
     */
    private void initView(final List<Model_all_datas.DatasBean.NexClassDataBean> list) {
        if (!list.isEmpty()) {
            presenter_Second.getThirdList(list.get(0).getGc_id());
        }
        // The title comes from the shared MallConstant value, which the right-pane click also uses
        // to choose goods_type.
        titlt = MallConstant.CLASSIFICATION_CHOOSE;
        title_bar.setTv_titleText(titlt);
        title_bar.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void ibtn_right() {
            }

            @Override
            public void tv_right() {
                // Sets a shared flag before finishing the screen.
                MallConstant.isGotoMainFragment = true;
                finish();
            }
        });
        adapter_frist = new Adapter_commodity_classifition_second_left(context, list);
        listview_frist.setAdapter(adapter_frist);
        listview_frist.setSelection(0);
        listview_frist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                listview_frist.smoothScrollToPositionFromTop(position, 0);
                adapter_frist.setSelectItem(position);
                // Each left-pane tap requests the right pane again; list is the same list the left
                // adapter shows, so the positions match.
                presenter_Second.getThirdList(list.get(position).getGc_id());
            }
        });
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // Reloads the left list when an event with the action "STATE_TYPE_CLICK" arrives.
        if ("STATE_TYPE_CLICK".equals(intent.getAction())) {
            getDatas();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void Per_NoDatas_State() {
        // A missing right list counts as zero items.
        isDispPlayState = persenter_goto_state.UseIn_Single_Acrivity_Or_Fragment(getSupportFragmentManager(), isDispPlayState, list_second ==null?0 : list_second.size());
    }

    @Override
    public void SetSecondList(List<Model_all_datas.DatasBean.NexClassDataBean> list) {
        initView(list);
    }

    @Override
    public void SetThirdList(final Model_Third_Datas data) {
        // The first response creates the adapter and its click listener; later responses reuse
        // them.
        if (adapter_second == null) {
            list_second = new ArrayList<Model_Third_Datas.DatasBean>();
            list_second = data.getDatas();
            adapter_second = new Adapter_commodity_classifition_second_right(context,list_second);
            listview_second.setAdapter(adapter_second);
            listview_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final String gc_id = data.getDatas().get(position).getGc_id();
                    //最近使用
                    try {
                        // Looks up a saved row by gc_id. A new category is saved with times 1, and
                        // a known one has its count raised, for example from 3 to 4. Database
                        // errors are only printed, and navigation still happens.
                        Model_Third_Datas.DatasBean datasBean = MallConstant.dbManager.selector(Model_Third_Datas.DatasBean.class).where("gc_id", "=", gc_id).findFirst();
                        if (datasBean == null) {
                            datasBean = data.getDatas().get(position);
                            datasBean.setTimes(1);
                            MallConstant.dbManager.save(datasBean);
                        } else {
                            int times = datasBean.getTimes() + 1;
                            datasBean.setTimes(times);
                            MallConstant.dbManager.saveOrUpdate(datasBean);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    // The suffix gets "1" or "2" depending on which string resource matches the
                    // chosen title, and stays bare otherwise. Example: gc_id 12 with the second
                    // match gives "&gc_id=12&goods_type=2".
                    String goods_type = "&goods_type=";
                    if (getString(R.string.zxp).equals(MallConstant.CLASSIFICATION_CHOOSE)) {
                        goods_type += "1";
                    } else if (getString(R.string.xp).equals(MallConstant.CLASSIFICATION_CHOOSE)) {
                        goods_type += "2";
                    }
                    ToActivityUtil.toNextActivity(context, Activity_GoodsList.class, new String[][]{{MallConstant.GOODSLISTPARAMS, "&gc_id=" + gc_id + goods_type}});
                }
            });
        } else {
            if (list_second != null) {
                // Empties the list in place so the adapter keeps the same list object, then adds
                // the new entries.
                list_second.removeAll(list_second);
            }
            list_second.addAll(data.getDatas());
            adapter_second.notifyDataSetChanged();
            // Returns to the top so a newly chosen category is not shown partway down.
            listview_second.smoothScrollToPositionFromTop(0, 0);
        }

    }

    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        // The no-data state is updated after each load finishes.
        Per_NoDatas_State();
    }

}
