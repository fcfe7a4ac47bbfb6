/*
 * Shows a scrollable tab strip with one pager page for each selected top-level category, plus a
 * drop-down grid where the user toggles which categories appear. The category list comes from the
 * local xUtils database. It uses the saved Model_Selecet rows if there are any; otherwise it is
 * built from the top-level class rows with every entry selected. The selected subset feeds the
 * pager and the full list feeds the grid. Toggling in the grid only flips flags on the shared
 * objects. Closing the grid applies the change to pager and tabs and posts it on EventBus, and
 * onStop saves the full list back to the database.
 */
package com.caldara.mall._wind_indicator;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall._wind_indicator.m.Model_All_Datas;
import com.caldara.mall._wind_indicator.m.Model_Selecet;
import com.caldara.mall.activity.BaseFragmentActivity;
import com.caldara.mall.utils.Persenter_Title_Menu;
import com.caldara.mall.views.View_TitleBar_Img;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wind_indicator_main)
public class Activity_wind_indicator_main extends BaseFragmentActivity {
    private Context context;

    // 图片表体布局相关
    @ViewInject(R.id.title_bar_top)
    private View_TitleBar_Img title_bar_top;
    @ViewInject(R.id.tabs)
    private TabLayout mTabLayout;

    private static Model_All_Datas.DatasBean datas;

    @ViewInject(R.id.vp_view)
    private ViewPager mViewPager;
    private Adatpter_wind_indicator_main_viewpager mAdapter;// 适配器
    @ViewInject(R.id.ib_more)
    private ImageButton ib_more;
    @ViewInject(R.id.maskView)
    private View maskView;
    @ViewInject(R.id.gv_menu)
    private GridView gv_menu;
    /**
     * True while the grid drop-down is open; back and the title bar's right button check it to
     * close the grid first.
     */
    private boolean isOpenMenuPopup = false;
    /**
     * Every top-level category with its shown/hidden flag; the grid adapter edits these same
     * objects and onStop persists them.
     */
    private List<Model_Selecet> listItem_all;
    /**
     * Subset of listItem_all with the flag set; the pager adapter holds this very list object, so
     * it must only be changed in place.
     */
    private List<Model_Selecet> listItem_selecet;
    private bassAdapter bassadapter;
    private List<Model_Selecet> old_list;
    private List<Model_Selecet> new_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // getLocalData ends by calling initView, so the views are wired only after both lists
        // exist.
        getLocalData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When the shared MallConstant.isGotoMainFragment flag is set, the activity closes as soon
        // as it comes back to the front.
        if (MallConstant.isGotoMainFragment) {
            finish();
        }
    }
    private void getLocalData() {

        try {
            MallConstant.initDbManager();
            List<Model_Selecet> list = MallConstant.dbManager.selector(Model_Selecet.class).findAll();
            // A saved non-empty list wins over rebuilding, so earlier toggles survive restarts; an
            // empty table or a read error falls back to initDatas_All_list.
            if (list != null && list.size() > 0) {
                listItem_all = list;
            } else {
                initDatas_All_list();
            }
        } catch (Exception e) {
            e.printStackTrace();
            initDatas_All_list();
        }finally {
            // Runs on every path, so initView is always reached; if both loads fail, listItem_all
            // stays null and the selected list is null too.
            listItem_selecet = getSelecetDatas_List();
            initView();
        }

    }

    private void initDatas_All_list() {
        List<Model_all_datas.DatasBean.NexClassDataBean> titleList = null;
        MallConstant.initDbManager();

        // 读取顶级分类
        try {
            titleList = MallConstant.dbManager.selector(Model_all_datas.DatasBean.NexClassDataBean.class).where("gc_parent_id", "=", "0").findAll();
        } catch (DbException e) {
            // On a read error titleList stays null and listItem_all is left as it was.
            e.printStackTrace();
        }

        if (titleList != null) {
            listItem_all = new ArrayList<>();
            for (int x = 0; x < titleList.size(); x++) {
                Model_Selecet selecetMode = new Model_Selecet();
                // gcid stays 0 when gc_id is not a number, e.g. "12" gives 12 but "abc" gives 0.
                int gcid = 0;
                try {
                    gcid = Integer.parseInt(titleList.get(x).getGc_id());
                } catch (NumberFormatException e) {
                }
                selecetMode.setGcid(gcid);
                // Rebuilt entries all start selected, so a first launch shows every top-level
                // category as a tab.
                selecetMode.setIs_selecet(true);
                String name = titleList.get(x).getGc_name();
                name = name.replaceAll("(\r|\n)", "");// 去除回车换行符
                selecetMode.setContent(name.trim());
                listItem_all.add(selecetMode);
            }
        }
    }

    /**
     * Returns a new list holding the flagged entries of listItem_all in their original order: null
     * when listItem_all is null, empty when nothing is flagged.
     */
    private List<Model_Selecet> getSelecetDatas_List() {
        List<Model_Selecet> list =null;
        if (listItem_all!=null) {
            list=new ArrayList<>();
            for (Model_Selecet model_selecet : listItem_all) {
                if(model_selecet.is_selecet()){
                    list.add(model_selecet);
                }
            }
        }
        return list;
    }

    private void initView() {
        title_bar_top.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
            @Override
            public void tv_left() {
                onBackPressed();
            }

            @Override
            public void tv_right() {

            }

            @Override
            public void ibtn_right() {
                // Closes the category grid before toggling the title menu, so the two drop-downs
                // are not shown together.
                if (isOpenMenuPopup) {
                    closeMenuPopup();
                }
                new Persenter_Title_Menu().OpenOrClore(getSupportFragmentManager());
            }

        });
        // mTabLayout tab的模式：
        // fixed：适合于定义数量的比较少的Tab，所有的Tab都会显示在屏幕中；
        // scrollable：适合于数量比较多的Tab，这个变量会使得Tab能够水平滚动
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The adapter receives listItem_selecet itself rather than a copy, which is why
        // closeMenuPopup refills that list in place before notifyDataSetChanged.
        mAdapter = new Adatpter_wind_indicator_main_viewpager(getSupportFragmentManager(), listItem_selecet);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // 点击生成tablayout下来按钮相关
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        // 点击弹出有宫格大全相关
        bassadapter = new bassAdapter(context, listItem_all);
        gv_menu.setAdapter(bassadapter);
        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {// 第一项不可切换
                } else {
                    // Only flips the flag and redraws the grid; pager and tabs pick up the change
                    // later, when closeMenuPopup runs.
                    bassadapter.setSeleect_num(position);
                }
            }
        });
    }

    /**
     * xUtils routes clicks on both views here; tapping the dimmed mask closes the grid just like
     * the arrow button.
     */
    @Event({R.id.ib_more, R.id.maskView})
    private void theClick(View view) {
        switch (view.getId()) {
            case R.id.ib_more:
                Ib_more();
                break;
            case R.id.maskView:
                closeMenuPopup();
                break;

        }
    }

    private void Ib_more() {
        // Gone means closed; any other visibility counts as open.
        if (View.GONE == gv_menu.getVisibility()) {
            openMenuPopup();
        } else {
            closeMenuPopup();
        }
    }

    private void openMenuPopup() {
        rotateyAnimRun(true);
        ib_more.setImageResource(R.mipmap.wi_up);
        isOpenMenuPopup = true;
        gv_menu.setVisibility(View.VISIBLE);
        gv_menu.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_menu_in));
        maskView.setVisibility(View.VISIBLE);
        maskView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_mask_in));
    }

    /**
     * Hides the grid, then applies pending toggles: it rebuilds the selected list and, only if
     * that differs from the current one, refills it, refreshes the pager, recreates every tab and
     * posts the list.
     */
    private void closeMenuPopup() {
        rotateyAnimRun(false);
        ib_more.setImageResource(R.mipmap.ic_more_normal);
        isOpenMenuPopup = false;
        gv_menu.setVisibility(View.GONE);
        gv_menu.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_menu_out));
        maskView.setVisibility(View.GONE);
        maskView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_mask_out));

        // old_list points at the live list while new_list is a fresh filter of listItem_all, so
        // clearing listItem_selecet below does not empty new_list.
        old_list = listItem_selecet;
        new_list = getSelecetDatas_List();

        if(!isList_Same(old_list,new_list)){
            if (listItem_selecet!=null) {
                listItem_selecet.clear();
            }
          try {
              listItem_selecet.addAll(new_list);
          } catch (NullPointerException np) {
            np.printStackTrace();
          }
            mAdapter.notifyDataSetChanged();

            // Tabs are rebuilt by hand after the pager refresh; the first is added as selected, so
            // the strip starts at index 0.
            mTabLayout.removeAllTabs();

            if (listItem_selecet != null && listItem_selecet.size() > 0) {
                for (int x = 0; x < listItem_selecet.size(); x++) {
                    if (x == 0) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(listItem_selecet.get(x).getContent()), x, true);
                    } else {
                        mTabLayout.addTab(mTabLayout.newTab().setText(listItem_selecet.get(x).getContent()), x);
                    }
                }
                // Posted only when at least one category remains selected; receivers get the same
                // list object the pager uses.
                EventBus.getDefault().post(listItem_selecet);
            }
        }

    }

    /**
     * Compares position by position on flag, id, content and gcid. A null or empty list on either
     * side counts as different, as does any size mismatch. Example: old [A,B,C] and new [A,C] have
     * sizes 3 and 2, so the result is false.
     */
    private boolean isList_Same(List<Model_Selecet> old_list, List<Model_Selecet> new_list) {
        if (old_list!=null&&old_list.size()>0
                &&new_list!=null&&new_list.size()>0
                ) {
            if(old_list.size()==new_list.size()){
                for (int x = 0; x < old_list.size(); x++) {
                    if(old_list.get(x).is_selecet()!=new_list.get(x).is_selecet()
                            ||old_list.get(x).getId()!=new_list.get(x).getId()
                            ||!old_list.get(x).getContent().equals(new_list.get(x).getContent())
                            ||old_list.get(x).getGcid()!=new_list.get(x).getGcid()){
                        return false;
                    }
                }
            }else{
                return false;
            }
        }else{
            return false;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            MallConstant.initDbManager();
            // Writes the whole list, hidden entries included, so the next getLocalData restores
            // the same selection.
            MallConstant.dbManager.saveOrUpdate(listItem_all);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Grid adapter over listItem_all itself, so toggles here change the objects the activity
     * filters and saves.
     */
    class bassAdapter extends BaseAdapter {
        private int color;
        private int visibility;
        private AllView allView;

        bassAdapter(Context context, List<Model_Selecet> listItem) {
            this.context = context;
            this.listItem = listItem;
            inflater = LayoutInflater.from(context);
        }

        private LayoutInflater inflater = null;
        private Context context;
        private List<Model_Selecet> listItem;

        void setImageViewVisibility(int visibility) {
            this.visibility = visibility;
        }

        void setTextViewColor(int color) {
            this.color = color;
        }

        void setSeleect_num(int num) {
            listItem.get(num).setIs_selecet(!listItem.get(num).is_selecet());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null-safe: no list means an empty grid.
            return listItem != null ? listItem.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listItem != null ? listItem.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a cell only when none is recycled and keeps its TextView in the tag; the
            // allView field just holds the cell being bound right now.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gv_item_wind_indicator_title_open, parent, false);
                allView = new AllView();
                allView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(allView);
            } else {
                allView = (AllView) convertView.getTag();
            }
            // Selected state mirrors the flag and is set both ways, because a recycled cell keeps
            // the previous row's state.
            if (listItem.get(position).is_selecet()) {
                allView.tv_name.setSelected(true);
            } else {
                allView.tv_name.setSelected(false);
            }
            allView.tv_name.setText(listItem.get(position).getContent());
            return convertView;
        }

        class AllView {
            TextView tv_name;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open grid, which also applies its toggles, and only leaves the
        // screen on a second press.
        if (isOpenMenuPopup) {
            closeMenuPopup();
        } else {
            finish();
        }

    }

    /**
     * Turns the arrow from 0 to 180 degrees on open and from 180 back to 0 on close, each over 250
     * ms.
     */
    public void rotateyAnimRun(boolean UpOrDown) {// 旋转动画
        if (UpOrDown) {
            ObjectAnimator.ofFloat(ib_more, "rotation", 0F, 180F).setDuration(250).start();
        } else {
            ObjectAnimator.ofFloat(ib_more, "rotation", 180F, 0F).setDuration(250).start();
        }
    }
}
