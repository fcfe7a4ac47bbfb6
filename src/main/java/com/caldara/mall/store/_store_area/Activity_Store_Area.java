/*
 * Shows the shops of a city, filtered by region and sorted by a chosen order, in a two-tab
 * drop-down menu above a paged RecyclerView. ShopPresenter fetches the data and answers through
 * the IShowAShopView callbacks (showCity, showDropDownRegions, showAShopList). The activity keeps
 * the region and sort query fragments in regionParams and screenParams, and requestParams joins
 * them with a page number. Scrolling to the bottom asks for the next page. Picking a menu item or
 * choosing a new city resets paging to 1 and replaces the list. initView builds rv_list and
 * regionsAdapter before the first presenter request, since the callbacks write into them.
 */
package com.caldara.mall.store._store_area;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall._location.Activity_CityLocation;
import com.caldara.mall._location.model.Province;
import com.caldara.mall._search.Activity_Search;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.store._store_area.i.IShowAShopView;
import com.caldara.mall.store._store_area.model.ShopListInfo;
import com.caldara.mall.store._store_area.p.ShopPresenter;
import com.caldara.mall.utils.DividerItemDecoration;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.ScreenUtil;
import com.caldara.mall.utils.ToActivityUtil;
import com.caldara.mall.utils.ToastUtils;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_store_area)
public class Activity_Store_Area extends BaseAppCompatActivity implements IShowAShopView, Adapter_StoreArea.OnRecyclerViewItemClickListener, AdapterView.OnItemClickListener {
    private Adapter_StoreArea adapter_StoreArea;
    private Context mContext;
    private ShopPresenter shopPresenter;
    private Persenter_Goto_State persenter_goto_state;
    @ViewInject(R.id.tv_location)
    private TextView tv_location;
    @ViewInject(R.id.ibtn_right)
    private ImageButton ibtn_right;
    @ViewInject(R.id.ibtn_back)
    private ImageButton ibtn_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    //菜单
    @ViewInject(R.id.dropDownMenu)
    private DropDownMenu mDropDownMenu;
    /**
     * Index 0 is the region tab and index 1 the sort tab; each title is put back as the tab text
     * when the first entry of that tab's list is picked.
     */
    private String headers[] = {"区域选择", "智能排序"};
    //区域选择
    private ListDropDownRegionAdapter regionsAdapter;
    /**
     * Popup lists in tab order; DropDownMenu pairs them with headers by position.
     */
    private List<View> popupViews = new ArrayList<>();
    /**
     * The same list object is held by regionsAdapter, so it is refilled in place and never
     * replaced. Position 0 is the "不限" entry added in showDropDownRegions.
     */
    private List<Province> regionList;
    //智能排序
    private ListDropDownAdapter screensAdapter;
    /**
     * A choice's position in this array becomes the store_order value in onItemClick.
     */
    private String screens[] = {"不限", "销量排序", "收藏排序"};
    private RecyclerView rv_list;
    /**
     * 1-based page number; requestParams advances it only when the last response reported another
     * page.
     */
    private int pageNum;
    /**
     * Holds "&id_val=…&id_type=…"; null until a region is picked or the presenter supplies it.
     */
    private String regionParams = null;
    /**
     * Holds "&store_order=…"; null until a sort is picked or the presenter supplies it.
     */
    private String screenParams = null;
    /**
     * Last full query string built by requestParams.
     */
    private String requestParams = null;
    /**
     * Set from each showAShopList response; cleared on every new filter so the next request stays
     * on page 1.
     */
    private boolean isNextPage;
    /**
     * Null until showCity runs; region clicks are ignored while it is null, because the "不限" entry
     * needs the city's area id.
     */
    private String city;
    /**
     * Passed to Persenter_Goto_State and replaced by its return value each time the progress bar
     * is dismissed.
     */
    private boolean isDispPlayState = false;

    @Override
    protected void onResume() {
        super.onResume();
        // When MallConstant.isGotoMainFragment is set on resume, this screen finishes itself.
        if (MallConstant.isGotoMainFragment) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        shopPresenter = new ShopPresenter(this, this);
        persenter_goto_state = new Persenter_Goto_State();
        regionList = new ArrayList<>();
        initTitleView();
        initView();
    }

    /**
     * 初始化头部
     */
    private void initTitleView() {
        tv_title.setText(R.string.dqmc);
        ibtn_right.setImageResource(R.mipmap.b1h);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        final ListView regionsView = new ListView(mContext);
        regionsView.setDividerHeight(0);
        regionsAdapter = new ListDropDownRegionAdapter(mContext, regionList);
        regionsView.setAdapter(regionsAdapter);
        final ListView screensView = new ListView(mContext);
        screensView.setDividerHeight(0);
        screensAdapter = new ListDropDownAdapter(mContext, Arrays.asList(screens));
        screensView.setAdapter(screensAdapter);


        //init listener
        regionsView.setOnItemClickListener(this);
        screensView.setOnItemClickListener(this);
        popupViews.add(regionsView);
        popupViews.add(screensView);

        // The content shown under the menu; setRecylerView wires its RecyclerView before
        // setDropDownMenu takes it.
        View constellationView = getLayoutInflater().inflate(R.layout.layout_store_area, null);

        setRecylerView(constellationView);

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, constellationView);

        // Layout params exist only once setDropDownMenu has added regionsView to a parent, so this
        // resize must follow that call. The region list is capped at half the screen height, e.g.
        // 960 px on a 1920 px screen.
        ViewGroup.LayoutParams layoutParams = regionsView.getLayoutParams();
        Lo.k(ScreenUtil.getScreenHeight(mContext) + "+getScreenHeight");
        layoutParams.height = ScreenUtil.getScreenHeight(mContext) / 2;
        regionsView.setLayoutParams(layoutParams);
    }

    private void setRecylerView(View constellationView) {
        //初始化UI
        rv_list = (RecyclerView) constellationView.findViewById(R.id.rv_list);
        //2.设置LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//竖向滚动
        rv_list.setLayoutManager(layoutManager);
        //6.添加分割线
        rv_list.addItemDecoration(new DividerItemDecoration(mContext, 1));
        //7.滑动监听
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Checked only when scrolling stops. With 10 rows, a last fully visible position
                // of 9 equals 10 - 1, so the next page is requested and appended, or a "no more"
                // toast is shown. An empty list gives NO_POSITION (-1), which equals 0 - 1 and
                // takes the same path.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    //判断是否滚动到底部
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        //加载更多功能的代码
                        if (isNextPage) {
                            //请求网络，下一页
                            requestParams(regionParams, screenParams, true);
                        } else {
                            ToastUtils.showLong("没有更多");
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //请求网络，1页
        pageNum = 1;
        // The first page goes through the presenter's location lookup and bypasses requestParams,
        // so no region or sort fragment is added here.
        shopPresenter.setLocationCity(pageNum);

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Event({R.id.tv_location, R.id.ibtn_back, R.id.ibtn_right})
    private void itemOnClick(View v) {
        // Any header click closes an open menu before acting.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        }
        switch (v.getId()) {
            case R.id.tv_location:
                //手动定位
                startActivity(new Intent(mContext, Activity_CityLocation.class));
                break;
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.ibtn_right:
                // Opens search with the extra SEARCH_TYPE=SEARCH_STORE, passed as a key/value
                // pair.
                ToActivityUtil.toNextActivity(mContext, Activity_Search.class,
                        new String[][]{new String[]{"SEARCH_TYPE","SEARCH_STORE"}});
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first; only a press with the menu closed finishes the screen.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            finish();
        }
    }

    @Override
    public void showAShopList(List<ShopListInfo.ShopList> datas, boolean isNextPage, boolean isLoadMore) {
        // Stored before the list updates, so the next scroll to the bottom knows whether more
        // pages exist.
        this.isNextPage = isNextPage;
        // The first response creates the adapter around the received list. Later responses append
        // when loading more and replace the contents otherwise.
        if (adapter_StoreArea == null) {
            adapter_StoreArea = new Adapter_StoreArea(mContext, datas);
            rv_list.setAdapter(adapter_StoreArea);
            adapter_StoreArea.setOnItemClickListener(this);
        } else {
            if (isLoadMore)
                adapter_StoreArea.addAllItem(datas);
            else
                adapter_StoreArea.addNewItem(datas);
        }

    }

    @Override
    public void showCity(String city) {
        this.city = city;
        tv_location.setText(city);
    }

    @Override
    public void showDropDownRegions(List<Province> regions, String currentRegionParams, String currentScreenParams) {
        // The presenter supplies the active fragments here, so later page requests reuse them.
        regionParams = currentRegionParams;
        screenParams = currentScreenParams;
        // Cleared in place because regionsAdapter shares this list object.
        if (regionList.size() > 0) {
            regionList.removeAll(regionList);
        }
        // 首项为"不限"
        regions.add(0, new Province("不限"));
        // After the prepend, popup position p maps to regionList.get(p), and p = 0 means the whole
        // city.
        regionList.addAll(regions);
        regionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(Intent intent) {
        // On a new city from the location screen, the tabs get their header titles back, the city
        // is shown, paging resets, and the presenter is asked for that province's regions.
        if (MallConstant.CITYLOCATION.equals(intent.getAction())) {
            //城市选择界面选择的城市
            mDropDownMenu.recoveryTabMenu(Arrays.asList(headers));
            Bundle extras = intent.getExtras();
            Province province = (Province) extras.getSerializable(MallConstant.PROVINCE);
            showCity(province.getArea_name());
            //重新定位、
            pageNum = 1;
            // Cleared so a following request does not advance pageNum past 1.
            isNextPage = false;
            shopPresenter.getRegion(province, pageNum);
        } else if ("STATE_TYPE_CLICK".equals(intent.getAction())) {
            //重新请求
            requestParams(regionParams, screenParams, false);
        }
    }


    @Override
    public void onItemClick(View view, ShopListInfo.ShopList ashop) {
        Intent intent = new Intent(mContext, Activity_Shop.class);
        // The shop screen receives only the store id.
        intent.putExtra(MallConstant.STOREID, ashop.getStore_id());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //重置页码
        pageNum = 1;
        isNextPage = false;
        // Region clicks require a known city, because entry 0 resolves the city's area id through
        // shopPresenter.getCity.
        if (regionsAdapter != null && regionsAdapter == parent.getAdapter() && city != null) {
            regionsAdapter.setCheckItem(position);
            if (position == 0) {
                mDropDownMenu.setTabText(headers[0]);
            } else {
                mDropDownMenu.setTabText(regionList.get(position).getArea_name());
            }
            mDropDownMenu.closeMenu();
            if (position == 0) {
                // id_type: 2.市 3.区/县
                regionParams = "&id_val=" + shopPresenter.getCity(city,false,pageNum).getArea_id() + "&id_type=2";
            } else {
                regionParams = "&id_val=" + regionList.get(position).getArea_id() + "&id_type=3";
            }

            requestParams(regionParams, screenParams, false);
        } else if (screensAdapter != null && screensAdapter == parent.getAdapter()) {
            screensAdapter.setCheckItem(position);
            if (position == 0) {
                mDropDownMenu.setTabText(headers[1]);
            } else {
                mDropDownMenu.setTabText(screens[position]);
            }
            // store_order equals the position: 0 for no order, 1 for sales, 2 for favourites.
            if (position == 0) {
                screenParams = "&store_order=0";
            } else if (position == 1) {
                screenParams = "&store_order=1";
            } else if (position == 2) {
                screenParams = "&store_order=2";
            }
            requestParams(regionParams, screenParams, false);
            // This branch closes the menu after sending the request; the region branch closes it
            // before.
            mDropDownMenu.closeMenu();
        }

    }

    /**
     * Joins the region fragment (skipped if null or empty), the sort fragment (if not null) and
     * the page. Example: "&id_val=5&id_type=3" and "&store_order=1", with isNextPage true and
     * pageNum 1, give "&id_val=5&id_type=3&store_order=1&curpage=2". Every caller here passes the
     * activity's own regionParams and screenParams.
     */
    public void requestParams(String requestparams, String screenparams, boolean isLoadMore) {
        requestParams = "";
        if (requestparams != null && !"".equals(requestparams))
            requestParams = requestparams;
        if (screenparams != null)
            requestParams = requestParams + screenparams;
        // Only a previous response that reported a next page moves the counter, so filter changes,
        // which clear isNextPage, stay on page 1.
        if (isNextPage)
            pageNum++;
        Lo.k("isNextPage+" + isNextPage + "+pageNum+" + pageNum + "+requestParams+" + requestParams);
        requestParams = requestParams + "&curpage=" + pageNum;
        shopPresenter.setAShopList(requestParams, isLoadMore);
    }

    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        if (persenter_goto_state != null) {
            // Passes the current item count (0 before any list has arrived) and keeps the returned
            // flag for the next call.
            isDispPlayState = persenter_goto_state.UseIn_Single_Acrivity_Or_Fragment(getSupportFragmentManager(), isDispPlayState, (adapter_StoreArea == null) ? 0 : adapter_StoreArea.getDatasListSize());
        }
    }
}
