/*
 * Shows the shopping categories stored in the local database: a list of first-level categories and
 * a tag cloud of third-level categories that records how often each tag is opened. onViewCreated
 * resets both adapters, sets up the segmented title bar and fills the list; onResume then rebuilds
 * the tags, so the usage counts come back after returning from another screen. The title bar
 * writes the chosen segment into MallConstant.CLASSIFICATION_CHOOSE, and a tag click reads that
 * value to pick a goods_type. Opening a category item starts the second-level screen, while
 * opening a tag starts the goods list.
 */
package com.caldara.mall._commodity_classification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._commodity_classification.m.Model_Third_Datas;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall._goods.list.Activity_GoodsList;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.views.View_TitleBar_SegmentedGroup;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@SuppressLint("ValidFragment")
@ContentView(R.layout.fragment_commodityclassification_main)
public class Fragment_CommodityClassification_Main extends BaseFragment {
    /**
     * 一级头部
     */
    @ViewInject(R.id.title_bar)
    private View_TitleBar_SegmentedGroup title_bar;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private Adapter_Commodity_Classifition_Main adapter_Commodity_Classifition_Main;

    /**
     * Rows from the latest tag query. The tag click handler reads this field by position, and the
     * tag texts are built from it in the same order.
     */
    List<Model_Third_Datas.DatasBean> datasBeanList;

    @ViewInject(R.id.tv_cylm)
    private TextView tv_cylm;

    /**
     * 分割线
     */
    @ViewInject(R.id.view_line)
    private View view_line;

    @ViewInject(R.id.fl_hot)
    private FlowTagLayout fl_hot;

    //    一级大类
    private List<Model_all_datas.DatasBean.NexClassDataBean> list_frist;

    /**
     * Copy of list_frist that the list adapter holds, so a reload can clear and refill it in place
     * and then notify.
     */
    private List<Model_all_datas.DatasBean.NexClassDataBean> list_main;

    private Context context;

    @Override
    public void onResume() {
        super.onResume();
        initFlowTagLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // Both adapters are dropped here because the views are new, so getDatas and
        // initFlowTagLayout build fresh adapters bound to them instead of refreshing old ones tied
        // to views that no longer exist.
        adapter_Commodity_Classifition_Main = null;
        mHotAdapter = null;
        initView();
        getDatas();
    }

    private void getDatas() {
        // The database is set up here and not in initFlowTagLayout, which only checks dbManager;
        // it works because onResume runs after onViewCreated.
        MallConstant.initDbManager();
        try {
            if (MallConstant.dbManager != null) {
                // Rows whose gc_parent_id is "0" are the first level of the flat category table
                // that commodity_classification_getDATAS fills.
                list_frist = MallConstant.dbManager.selector(Model_all_datas.DatasBean.NexClassDataBean.class)
                        .where("gc_parent_id", "=", "0")
                        .findAll();
            }
            if (list_frist != null) {
                LogPrint.xf("list_frist" + list_frist.toString());
                // The first load builds the adapter and click handling, and later loads only
                // replace the contents.
                if (adapter_Commodity_Classifition_Main == null) {
                    list_main = new ArrayList<>();
                    list_main.addAll(list_frist);

                    adapter_Commodity_Classifition_Main = new Adapter_Commodity_Classifition_Main(getHoldingActivity(), list_main);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getHoldingActivity()));
                    recyclerView.setAdapter(adapter_Commodity_Classifition_Main);
                    adapter_Commodity_Classifition_Main.setOnItemClickListener(new Adapter_Commodity_Classifition_Main.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, Model_all_datas.DatasBean.NexClassDataBean data) {
                            // The clicked category's gc_id is passed as the parent id for the next
                            // level.
                            ToActivityUtil.toNextActivity(
                                    getHoldingActivity(),
                                    Activity_Commodity_Classification_Second.class,
                                    new String[][]{{Activity_Commodity_Classification_Second.GCPARENTID, data.getGc_id()}}
                            );
                        }
                    });
                } else {
                    if (list_main != null) {
                        list_main.clear();
                    }
                    list_main.addAll(list_frist);
                    adapter_Commodity_Classifition_Main.notifyDataSetChanged();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Sets the default to the first segment's text, so a tag click has a goods_type before any
        // segment is tapped.
        MallConstant.CLASSIFICATION_CHOOSE = getString(R.string.zxp);
        title_bar.setRB_One_Text(getString(R.string.zxp));
        title_bar.setRB_Two_Text(getString(R.string.xp));
        title_bar.setIv_back_visibility(View.GONE);
        title_bar.setTitleBarClickListener(new View_TitleBar_SegmentedGroup.TitleBarClickListener() {
            @Override
            public void back() {

            }

            @Override
            public void rb_one() {
                MallConstant.CLASSIFICATION_CHOOSE = getString(R.string.zxp);
            }

            @Override
            public void rb_two() {
                MallConstant.CLASSIFICATION_CHOOSE = getString(R.string.xp);
            }

            @Override
            public void bt_right() {

            }
        });
    }


    private TagAdapter<String> mHotAdapter;

    private void initFlowTagLayout() {
        try {
            if (MallConstant.dbManager != null) {
                // The true flag asks the xUtils selector for descending order on times, so the
                // most opened categories come first.
                datasBeanList = MallConstant.dbManager.selector(Model_Third_Datas.DatasBean.class)
                        .orderBy("times", true)
                        .findAll();
            }
            if (datasBeanList != null) {
                // Same pattern as getDatas: build once, then refill dataSource and push it into
                // the adapter on later resumes.
                if (mHotAdapter == null) {
                    dataSource = new ArrayList<>();
                    for (Model_Third_Datas.DatasBean d : datasBeanList) {
                        dataSource.add(d.getGc_name());
                    }
                    mHotAdapter = new TagAdapter<>(getHoldingActivity());
                    fl_hot.setTagCheckedMode(0);
                    fl_hot.setAdapter(mHotAdapter);
                    mHotAdapter.onlyAddAll(dataSource);
                    fl_hot.setMaxLine(2);
                    fl_hot.setOnTagClickListener(new OnTagClickListener() {
                        @Override
                        public void onItemClick(FlowTagLayout parent, View view, int position) {
                            //存储一下
                            try {
                                // Reloads the row by gc_id, adds one to its times count and saves
                                // it, so the next resume sorts this tag higher.
                                Model_Third_Datas.DatasBean datasBean = MallConstant.dbManager.selector(Model_Third_Datas.DatasBean.class)
                                        .where("gc_id", "=", datasBeanList.get(position).getGc_id())
                                        .findFirst();
                                int times = datasBean.getTimes();
                                datasBean.setTimes(++times);
                                try {
                                    MallConstant.dbManager.saveOrUpdate(datasBean);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            // A choice of zxp appends 1, a choice of xp appends 2, and any other
                            // value leaves "&goods_type=" empty. For example, gc_id 12 with zxp
                            // gives "&gc_id=12&goods_type=1".
                            String goods_type = "&goods_type=";
                            if (getString(R.string.zxp).equals(MallConstant.CLASSIFICATION_CHOOSE)) {
                                goods_type = goods_type + "1";
                            } else if (getString(R.string.xp).equals(MallConstant.CLASSIFICATION_CHOOSE)) {
                                goods_type = goods_type + "2";
                            }
                            ToActivityUtil.toNextActivity(
                                    context,
                                    Activity_GoodsList.class,
                                    new String[][]{
                                            {MallConstant.GOODSLISTPARAMS, "&gc_id=" + datasBeanList.get(position).getGc_id()+goods_type}
                                    }
                            );
                        }
                    });
                } else {
                    if (dataSource != null) {
                        dataSource.clear();
                    }
                    for (Model_Third_Datas.DatasBean d : datasBeanList) {
                        dataSource.add(d.getGc_name());
                    }
                    mHotAdapter.onlyAddAll(dataSource);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The header and divider are hidden when there are no tags, including when the query never
        // ran and dataSource is still null. They are shown otherwise, and each branch changes them
        // only when their state differs.
        if (dataSource != null) {
            if (dataSource.size() == 0) {
                if (tv_cylm.getVisibility() == View.VISIBLE) {
                    tv_cylm.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                }
            } else {
                if (View.GONE == tv_cylm.getVisibility()) {
                    tv_cylm.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (tv_cylm.getVisibility() == View.VISIBLE) {
                tv_cylm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
        }
    }

    private List<String> dataSource;

    /**
     * Adapter for the tag cloud. It owns its own list, so the caller's list can be cleared and
     * refilled without affecting what is drawn until onlyAddAll copies it in.
     */
    public class TagAdapter<T> extends BaseAdapter {

        class ViewHondly {
            TextView textView = null;
        }

        private final Context mContext;

        private final List<T> mDataList;

        public TagAdapter(Context context) {
            mContext = context;
            mDataList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return (null == mDataList) ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the stored item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the holder stored in a recycled view's tag, so the text view is looked up
            // only when a view is first inflated.
            ViewHondly viewHondly = null;
            if (null == convertView) {
                viewHondly = new ViewHondly();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_classification_main_tag_item, null);
                viewHondly.textView = (TextView) convertView.findViewById(R.id.tv_tag);
                convertView.setTag(viewHondly);

            } else {
                viewHondly = (ViewHondly) convertView.getTag();
            }

            T t = mDataList.get(position);
            // Only String items get text; items of other types leave a recycled view showing its
            // previous text.
            if (t instanceof String) {
                viewHondly.textView.setText((String) t);
            }

            return convertView;
        }

        /**
         * 说明 : 清除原有数据,再添加新数据
         */
        public void onlyAddAll(List<T> datas) {
            if (mDataList != null) {
                mDataList.clear();
            }
            // Copies the given items and then notifies, so the tag layout redraws from the new
            // contents.
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * 说明 : 清除之前数据,添加这一次的
         */
        public void clearAndAddAll(List<T> datas) {
            // Has the same effect as onlyAddAll, which also clears first.
            mDataList.clear();
            onlyAddAll(datas);
        }
    }

}
