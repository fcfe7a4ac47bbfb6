/*
 * Shows a paged list of purchase requests that can be narrowed by three drop-down filters (sort
 * order, region and category) and a keyword box. onViewCreated asks the presenter for regions,
 * reads top-level categories from the local database, builds the drop-down panels and requests
 * page 1. The presenter answers through setRegions and showListWanted. Filter clicks,
 * pull-to-refresh, load-more, the search paths and the "STATE_TYPE_CLICK" event all go through
 * request, which rebuilds the query from the three filter fragments and pageNum, then
 * goto_getdates, which appends the keyword. pageNum and isNextPage drive paging, and isSearch
 * decides what the button does next.
 */
package com.caldara.mall._ask_to_buy.want_to_buy_list;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallApplication;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.details.Activity_ask_to_buy_Detalis;
import com.caldara.mall._ask_to_buy.want_to_buy_list.i.IShowWantToBuyList;
import com.caldara.mall._ask_to_buy.want_to_buy_list.model.WantToBuyList;
import com.caldara.mall._ask_to_buy.want_to_buy_list.p.Presenter_WantToBuyList;
import com.caldara.mall._commodity_classification.m.Model_all_datas;
import com.caldara.mall._location.model.Province;
import com.caldara.mall._my.personal_module.login.Activity_Login;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.DividerItemDecoration;
import com.caldara.mall.utils.EditTextUtil;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.views.mallxrv.MallXRecyclerView;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 求购列表的Fragment
 */
@ContentView(R.layout.fragment_list_wanted)
public class Fragment_WantToBuyList extends BaseFragment implements IShowWantToBuyList, AdapterView.OnItemClickListener {
    //移除视图的方便做页面状态判断
    private Persenter_Goto_State persenter_goto_state;
    /**
     * Pre_Search_Click switches this button's label between a search state and a cancel state.
     */
    @ViewInject(R.id.btn_msg)
    private Button btn_msg;
    /**
     * Set from every presenter response; when true, request advances pageNum before building the
     * query.
     */
    public boolean isNextPage;//默认第一页没有下一页
    @ViewInject(R.id.et_msg_search)
    private EditText et_msg_search;
    /**
     * Tab titles in the order sort, region, category, matching popupViews; an entry is written
     * back to its tab when item 0 of that panel is picked.
     */
    private String[] headers = {"智能排序", "区域", "类别"};
    private Presenter_WantToBuyList presenter_listWanted;
    /**
     * Display names for the category panel; index 0 is the unrestricted entry, so categorys[i + 1]
     * is the name of listCategory[i].
     */
    private String[] categorys;
    private List<Model_all_datas.DatasBean.NexClassDataBean> listCategory;
    private List<View> popupViews = new ArrayList<>();

    private ListDropDownAdapter screeAdapter;
    private ListDropDownProvinceAdapter regionAdapter;
    private ListDropDownAdapter categoryAdapter;

    /**
     * onItemClick maps index 1 to "&times=asc", index 2 to "&times=desc" and index 0 to no sort
     * fragment.
     */
    private String[] screens = {"不限", "发布时间从早到晚", "发布时间从晚到早"};
    private List<Province> regions;

    private MallXRecyclerView xrv_list;
    private Adapter_WantToBuy adatater_WantToBuy;
    /**
     * Page sent as curpage; refresh, any filter click and every search path reset it to 1.
     */
    public int pageNum = 1;
    /**
     * Each filter fragment starts with "&"; null (nothing chosen yet) and "" (unrestricted) are
     * both skipped by request.
     */
    private String screenParams = null;
    private String regionParams = null;
    private String categoryParams = null;
    /**
     * Last query built without the keyword; goto_getdates appends the keyword on each send.
     */
    private String requestParams = null;

    /**
     * True while the button acts as search; false after a search, so the next button press clears
     * everything.
     */
    private boolean isSearch = true;//记录查询是否是搜索
    @ViewInject(R.id.dropDownMenu)
    private DropDownMenu mDropDownMenu;
    /**
     * Handed to persenter_goto_state in dismissProgressBar and replaced by its return value.
     */
    private boolean isDispPlayState = false;//判断有没有显示空界面

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        persenter_goto_state = new Persenter_Goto_State();//控制是否显示空页面
        presenter_listWanted = new Presenter_WantToBuyList(getHoldingActivity(), this);
        presenter_listWanted.getRegions();//获取地区数据
        getCategoryDatas();//获取类别数据
        initDropDownView();//初始化UI
        // Built directly instead of through request, so the first call always sends "&curpage=1"
        // with no filters.
        requestParams = "&curpage=" + pageNum;//初第一次请求第一页
        presenter_listWanted.getListWanted(requestParams);//获取列表
    }

    /**
     * Loads categories whose gc_parent_id is "0" and builds categorys with one leading
     * unrestricted entry; three rows give a four-element array.
     */
    private void getCategoryDatas() {
        try {
            int size = 0;
            listCategory = MallConstant.dbManager.selector(Model_all_datas.DatasBean.NexClassDataBean.class).where("gc_parent_id", "=", "0").findAll();
            if (listCategory != null) {
                size = listCategory.size();
            }
            // The pre-increment leaves room for the leading entry; with no rows categorys holds
            // only that entry.
            categorys = new String[++size];
            categorys[0] = "不限";
            if (listCategory != null) {
                for (int i = 0; i < listCategory.size(); i++) {
                    categorys[i + 1] = listCategory.get(i).getGc_name();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    /**
     * 初始化下拉布局
     */
    private void initDropDownView() {
        // Returns true only for the IME search action, so the keyboard event is consumed just in
        // that case.
        et_msg_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isclick = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    EditTextUtil.hideInput(v);
                    Pre_Search_Click(true);
                    isclick = true;
                }
                return isclick;
            }
        });

        //init screen ListView
        final ListView scree = new ListView(getHoldingActivity());
        scree.setDividerHeight(0);
        screeAdapter = new ListDropDownAdapter(getHoldingActivity(), Arrays.asList(screens));
        scree.setAdapter(screeAdapter);

        //init city ListView
        final ListView region = new ListView(getHoldingActivity());
        region.setDividerHeight(0);
        // Takes whatever regions holds at this moment, as set through setRegions.
        regionAdapter = new ListDropDownProvinceAdapter(getHoldingActivity(), regions);
        region.setAdapter(regionAdapter);

        //init category ListView
        final ListView category = new ListView(getHoldingActivity());
        category.setDividerHeight(0);
        categoryAdapter = new ListDropDownAdapter(getHoldingActivity(), Arrays.asList(categorys));
        category.setAdapter(categoryAdapter);

        // All three panels share this fragment as listener; onItemClick tells them apart by
        // adapter identity.
        scree.setOnItemClickListener(this);
        region.setOnItemClickListener(this);
        category.setOnItemClickListener(this);


        //init popupViews
        popupViews.add(scree);//排序
        popupViews.add(region);//地区
        popupViews.add(category);//类别

        //init contentView
        View constellationView = getActivity().getLayoutInflater().inflate(R.layout.layout_want_to_buy_list, null);
        // init want to buy list

        setRecylerView(constellationView);
        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, constellationView);

        // Read after setDropDownMenu because a freshly created ListView has no layout params until
        // it is added to a parent; a 1920px screen gives a 960px panel.
        ViewGroup.LayoutParams layoutParams = region.getLayoutParams();
        int i = ScreenUtil.getScreenHeight(getHoldingActivity()) / 2;//屏幕高度的一半
        layoutParams.height = i;
        region.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = category.getLayoutParams();
        layoutParams1.height = ScreenUtil.getScreenHeight(getHoldingActivity()) / 2;//屏幕高度的一半
        category.setLayoutParams(layoutParams1);
    }

    /**
     * 设置求购首页列表
     *
     * @param constellationView
     */
    private void setRecylerView(View constellationView) {
        // The list is inside the inflated content view handed to the drop-down menu, not inside
        // the fragment's own layout.
        xrv_list = (MallXRecyclerView) constellationView.findViewById(R.id.xrv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHoldingActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_list.setLayoutManager(layoutManager);
        xrv_list.addItemDecoration(new DividerItemDecoration(getHoldingActivity(), LinearLayoutManager.VERTICAL, ScreenUtil.dip2px(getHoldingActivity(), 8.0F), getResources().getColor(R.color.gery_h1)));
        xrv_list.setLoadingListener(new MallXRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current filters and keyword but clears isNextPage, so request
                // sends curpage=1.
                pageNum = 1;//初始化为第一页
                isNextPage = false;//重置是否有下一页
                request(screenParams, regionParams, categoryParams);
            }
            @Override
            public void onLoadMore() {
                //判断是否还有下一页，如果有就加载当前页+1的，如果没有就提示没有
                if (isNextPage) {//如果有下一页
                    request(screenParams, regionParams, categoryParams);
                } else {
                    ToastUtils.showShort("已经加载所有");
                    xrv_list.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void setRegions(List<Province> regions) {
        this.regions = regions;
    }

    /**
     * 显示求购列表
     *
     * @param datas
     * @param isNextPage
     */
    @Override
    public void showListWanted(List<WantToBuyList.WantToBuy> datas, boolean isNextPage) {
        // Stored so the next load-more knows whether another page exists.
        this.isNextPage = isNextPage;
        // The first response creates the adapter and click handling. Later responses replace the
        // items when pageNum is 1 (refresh, filter or search) and append them otherwise
        // (load-more).
        if (adatater_WantToBuy == null) {
            adatater_WantToBuy = new Adapter_WantToBuy(getHoldingActivity(), datas);
            adatater_WantToBuy.setOnItemClickListener(new Adapter_WantToBuy.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, WantToBuyList.WantToBuy wantToBuy) {
                    // Details open only for a logged-in user and receive the purchase id as the
                    // int extra "Purchase_id"; otherwise the login screen opens.
                    if (MallApplication.loginState()) {
                        int purchase_id = wantToBuy.getPurchase_id();
                        Intent intent = new Intent(getHoldingActivity(), Activity_ask_to_buy_Detalis.class);
                        intent.putExtra("Purchase_id", purchase_id);
                        startActivity(intent);
                    } else {
                        ToActivityUtil.toNextActivity(mActivity, Activity_Login.class);
                    }
                }
            });
            xrv_list.setAdapter(adatater_WantToBuy);
        } else {
            // pageNum is 1 after refresh, filter or search, so the list is replaced and the
            // refresh indicator stopped; otherwise the page is appended and load-more stopped.
            if (pageNum == 1) {
                adatater_WantToBuy.addNewItem(datas);
                xrv_list.refreshComplete();
            } else {
                adatater_WantToBuy.addAllItem(datas);
                xrv_list.loadMoreComplete();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //初始化几个变量,
        pageNum = 1;
        isNextPage = false;//重置是否有下一页
        // Reference comparison works because each panel was given its own adapter instance in
        // initDropDownView.
        if (screeAdapter == parent.getAdapter()) {//如果被点击的是排序的listview adapter
            screeAdapter.setCheckItem(position);
            // Picking item 0 restores the tab's default title; any other item shows its own text.
            if (position == 0) {
                mDropDownMenu.setTabText(headers[0]);
            } else {
                mDropDownMenu.setTabText(screens[position]);
            }
            mDropDownMenu.closeMenu();
            switch (position) {
                case 0://不限
                    screenParams = "";
                    break;
                case 1:
                    screenParams = "&times=asc";
                    break;
                case 2:
                    screenParams = "&times=desc";
                    break;
            }
        } else if (regionAdapter == parent.getAdapter()) {//如果被点击的是地区的listview adapter
            // The region list is indexed directly by position, and position 0 means no region
            // filter, so regions is expected to hold that entry first; a region with area_id 12
            // gives "&area_id=12".
            Province province = regions.get(position);
            regionAdapter.setCheckItem(position);
            if (position == 0) {
                mDropDownMenu.setTabText(headers[1]);
            } else {
                mDropDownMenu.setTabText(province.getArea_name());
            }
            mDropDownMenu.closeMenu();
            switch (position) {
                case 0://不限
                    regionParams = "";
                    break;
                default:
                    regionParams = "&area_id=" + province.getArea_id();
                    break;
            }
        } else if (categoryAdapter == parent.getAdapter()) {//如果被点击的是类别的listview adapter
            categoryAdapter.setCheckItem(position);
            if (position == 0) {
                mDropDownMenu.setTabText(headers[2]);
                categoryParams ="";//如果是0不作类型请求
            }else {
                mDropDownMenu.setTabText(categorys[position]);
                if (listCategory!=null){
                    // categorys has the extra leading entry, so position 2 maps to
                    // listCategory[1].
                    String gc_id = listCategory.get(position - 1).getGc_id();//因为下标position多了0，则请求要-1
                    categoryParams = "&purchase_class_id=" + gc_id;
                }
            }
            mDropDownMenu.closeMenu();
        }
        // Each branch changes one fragment but all three are sent, so the selections combine; the
        // reset above means page 1 is requested.
        request(screenParams, regionParams, categoryParams);//请求数据
    }

    /**
     * 真正的请求方法
     *
     * @param screen
     * @param region
     * @param category
     */
    public void request(String screen, String region, String category) {
        Lo.k("screen+" + screen);
        Lo.k("region+" + region);
        Lo.k("category+" + category);
        Lo.k("isNextPage+" + isNextPage);
        Lo.k("requestParams+" + requestParams);
        // The query is rebuilt from scratch each time and null or empty parts are skipped. For
        // example, "&times=asc", "&area_id=12" and page 2 give "&times=asc&area_id=12&curpage=2".
        requestParams = "";
        if (screen != null && !"".equals(screen)) {
            requestParams += screen;
        }
        if (region != null && !"".equals(region)) {
            requestParams += region;
        }
        if (category != null && !"".equals(category)) {
            requestParams += category;
        }
        // Only load-more reaches here with isNextPage true, because every reset path clears it
        // first.
        if (isNextPage) {
            pageNum++;
        }
        requestParams += "&curpage=" + pageNum;
        //附加搜索关键字后请求
        goto_getdates();
    }

    private void goto_getdates() {
        // Keyword is read fresh on every send, so text typed into the box also applies to later
        // refreshes and load-more; "&curpage=1" with "shoes" becomes "&curpage=1&keyword=shoes".
        presenter_listWanted.getListWanted(requestParams + (getET_Content().length() > 0 ? "&keyword=" + getET_Content() : ""));
    }

    private String getET_Content() {
        // Trimmed, so whitespace-only text counts as empty.
        return et_msg_search.getText().toString().trim();

    }

    /**
     * true comes from the keyboard search action, false from the button. With text, the keyboard
     * always searches, and the button searches or clears depending on isSearch. With an empty box
     * only the button acts, clearing everything; a keyboard search on empty text does nothing.
     */
    private void Pre_Search_Click(boolean isEditText_Search) {
        if (getET_Content().length() > 0) {
            if (mDropDownMenu.isShowing()) {
                mDropDownMenu.closeMenu();
            }
            if (isEditText_Search) {
                // A keyboard search keeps the active filters and starts again from page 1.
                pageNum = 1;
                isNextPage = false;//重置是否有下一页
                request(screenParams, regionParams, categoryParams);
                if (isSearch) {
                    btn_msg.setText("取消");
                    isSearch = false;
                }
            } else {
                if (isSearch) {
                    // A button search also keeps the active filters and starts again from page 1.
                    // Only the check marks return to the first item.
                    pageNum = 1;
                    isNextPage = false;//重置是否有下一页
                    request(screenParams, regionParams, categoryParams);
                    //重置UI显示、点击状态
                    if (mDropDownMenu.isShowing()) {
                        mDropDownMenu.closeMenu();
                    }
                    // Check marks return to item 0, but the filter fragments and tab titles keep
                    // their current values.
                    screeAdapter.setCheckItem(0);
                    regionAdapter.setCheckItem(0);
                    categoryAdapter.setCheckItem(0);
                    btn_msg.setText("取消");
                    isSearch = false;
                } else {
                    //重置查询状态、UI显示、点击状态
                    pageNum = 1;
                    isNextPage = false;//重置是否有下一页
                    // Cleared before request so goto_getdates sends no keyword.
                    et_msg_search.setText("");
                    screenParams = "";//排序
                    regionParams = "";//地区
                    categoryParams = "";//类别
                    request(screenParams, regionParams, categoryParams);
                    btn_msg.setText("搜索");
                    // Restores every tab title to headers.
                    mDropDownMenu.recoveryTabMenu(Arrays.asList(headers));
                    screeAdapter.setCheckItem(0);
                    regionAdapter.setCheckItem(0);
                    categoryAdapter.setCheckItem(0);
                    isSearch = true;
                }
            }
        } else if (getET_Content().length() == 0 && !isEditText_Search) {
            if (mDropDownMenu.isShowing()) {
                mDropDownMenu.closeMenu();
            }
            //重置查询状态、UI显示、点击状态
            pageNum = 1;
            isNextPage = false;//重置是否有下一页
            et_msg_search.setText("");
            screenParams = "";//排序
            regionParams = "";//地区
            categoryParams = "";//类别
            request(screenParams, regionParams, categoryParams);
            btn_msg.setText("搜索");
            mDropDownMenu.recoveryTabMenu(Arrays.asList(headers));
            screeAdapter.setCheckItem(0);
            regionAdapter.setCheckItem(0);
            categoryAdapter.setCheckItem(0);
            isSearch = true;
        }
    }

    @Event(R.id.btn_msg)
    private void OnTheClick(View view) {
        switch (view.getId()) {
            case R.id.btn_msg:
                Pre_Search_Click(false);
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        String action = intent.getAction();
        // Re-sends the current filters and keyword without resetting paging; pageNum advances
        // first if isNextPage is true.
        if ("STATE_TYPE_CLICK".equals(action)) {
            request(screenParams, regionParams, categoryParams);
        }

    }

    /**
     * 关闭对话框
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        // A response can arrive after the tab was switched away and this fragment removed.
        if (persenter_goto_state != null && isAdded()) {
            // Passes the current item count (0 before the first response creates the adapter) and
            // the previous display flag, then keeps the returned flag for the next call.
            isDispPlayState = persenter_goto_state.UseIn_Single_Acrivity_Or_Fragment(getChildFragmentManager(), isDispPlayState, adatater_WantToBuy == null ? 0 : adatater_WantToBuy.getDatasListSize(), "Fragment_WantToBuyList");
        }
    }
}
