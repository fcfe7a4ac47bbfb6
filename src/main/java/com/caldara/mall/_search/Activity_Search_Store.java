/*
 * Shows the stores matching the keyword passed in the SEARCH_GOTO_STORE extra. Each request goes
 * through StorePresenter with a query fragment built from keywords and store_order. The radio
 * group changes the order and starts a fresh list, and load more asks again with the flag set to
 * true. Results come back through setStore_Search, which either builds the adapter or appends to
 * it. The switch button moves the adapter type and the shared GridLayoutManager's span between one
 * and two columns.
 */
package com.caldara.mall._search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall._search.i.IShowStoreView;
import com.caldara.mall._search.p.StorePresenter;
import com.caldara.mall.activity.BaseAppCompatActivity;
import com.caldara.mall.store.store_details.Adapter_StoreShop;
import com.caldara.mall.store.store_details.model.StoreDetailsInfo;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.views.View_TitleBar_Img;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_store)
public class Activity_Search_Store extends BaseAppCompatActivity implements IShowStoreView{

    private Adapter_StoreShop adapter_storeShop_grid;
    /**
     * Adapter type values: Comment_Group goes with one column, Comment_Grid with two.
     */
    static final int Comment_Group = 0;
    static final int Comment_Grid = 1;
    private StorePresenter storePresenter;
    private GridLayoutManager gridLayoutManager;
    private Context context;
    private String keywords = null;
    /**
     * Sort code sent with every request: 0, 1 and 2 for rb_zh, rb_xl and rb_sc.
     */
    private String store_order = "0";
    /**
     * Current span count, 1 or 2; it also picks the type of any newly built adapter.
     */
    private int column = 1;

    @ViewInject(R.id.rb_zh)
    private RadioButton rb_zh;
    @ViewInject(R.id.rb_xl)
    private RadioButton rb_xl;
    @ViewInject(R.id.rb_sc)
    private RadioButton rb_sc;
    @ViewInject(R.id.rg_screen)
    private RadioGroup rg_screen;
    @ViewInject(R.id.rv_grid)
    private XRecyclerView rv_grid;
    @ViewInject(R.id.titlebar_main)
    private View_TitleBar_Img titlebar_main;
    @ViewInject(R.id.btn_switch)
    private ImageButton btn_switch;

    @Override
    protected void onResume() {
        super.onResume();
        // Closes on return while the shared MallConstant flag is set.
        if (MallConstant.isGotoMainFragment) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        storePresenter = new StorePresenter(this, this);
        keywords = getIntent().getStringExtra("SEARCH_GOTO_STORE");
        // With keywords tea this sends &keyword=tea&store_order=0. false is passed for the first
        // load and for sort changes; true comes only from onLoadMore.
        storePresenter.GetStoreSearch("&keyword=" + keywords + "&store_order=" + store_order, false);
        initView();
    }

    private void initView() {
        // Pull to refresh stays off; only load more at the bottom is used, and onRefresh is empty.
        rv_grid.setPullRefreshEnabled(false);
        setUpRefresh(rv_grid);

        titlebar_main.setTitleBarClickListener(new View_TitleBar_Img.TitleBarClickListener() {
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
        rg_screen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Dropping the adapter makes the next result build a new list for the new order
                // instead of appending to the old one.
                adapter_storeShop_grid = null;
                if (checkedId == rb_zh.getId()) {
                    store_order = "0";
                    storePresenter.GetStoreSearch("&keyword=" + keywords + "&store_order=" + store_order, false);
                } else if (checkedId == rb_xl.getId()) {
                    store_order = "1";
                    storePresenter.GetStoreSearch("&keyword=" + keywords + "&store_order=" + store_order, false);
                } else if (checkedId == rb_sc.getId()) {
                    store_order = "2";
                    storePresenter.GetStoreSearch("&keyword=" + keywords + "&store_order=" + store_order, false);
                }
            }
        });
        rv_grid.setPullRefreshEnabled(false);
    }

    @Event({R.id.btn_switch})
    private void theOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_switch:
                onClickSwitchView();
                break;
        }
    }

    public void onClickSwitchView() {
        // Flips between the two modes; before the first result nothing happens, because
        // browseModeSwitch needs an adapter.
        if (column == 1) {
            browseModeSwitch(Comment_Grid);
        } else if (column == 2) {
            browseModeSwitch(Comment_Group);
        }
    }

    public void browseModeSwitch(int type) {
        // Without an adapter, column is not changed, so the mode and the span stay in step.
        if (adapter_storeShop_grid != null) {
            adapter_storeShop_grid.setType(type);
            adapter_storeShop_grid.notifyDataSetChanged();
            switch (type) {
                case Comment_Group:
                    column = 1;
                    break;
                case Comment_Grid:
                    column = 2;
                    break;
            }
            // Changes the span on the layout manager already attached to rv_grid.
            getGridLayoutManager().setSpanCount(column);
        }
    }

    /**
     * 店铺列表
     */
    @Override
    public void setStore_Search(List<StoreDetailsInfo.Store> store_datas) {
        LogPrint.xf(store_datas.toString());
        // The first result, and the first result after a new sort order, creates the adapter in the
        // current column mode. Load-more results are appended after the rows shown (addAllItem
        // would replace them).
        if (adapter_storeShop_grid == null) {
            rv_grid.setLayoutManager(getGridLayoutManager());
            adapter_storeShop_grid = new Adapter_StoreShop(this, store_datas);
            // Matches the new adapter to the current column, so a sort change keeps the chosen
            // mode.
            adapter_storeShop_grid.setType(column == 2 ? Comment_Grid : Comment_Group);
            rv_grid.setAdapter(adapter_storeShop_grid);
            adapter_storeShop_grid.setOnItemClickListener(new Adapter_StoreShop.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, StoreDetailsInfo.Store datas) {
                    Intent intent = new Intent(context, Activity_Shop.class);
                    // The store id is passed as a string under MallConstant.STOREID.
                    intent.putExtra(MallConstant.STOREID, "" + datas.getStore_id());
                    startActivity(intent);
                }
            });
        } else {
            for (StoreDetailsInfo.Store store : store_datas) {
                adapter_storeShop_grid.addItem(store, adapter_storeShop_grid.getItemCount());
            }
        }
        dismissProgressBar();
    }

    @Override
    public void dismissProgressBar() {
        DialogProgressBar.newInstance().dismiss();
        // Every result also ends the list's load-more state, since setStore_Search calls this.
        LoadMoreComplete();
    }

    @Override
    public void LoadMoreComplete() {
        rv_grid.loadMoreComplete();
    }

    public GridLayoutManager getGridLayoutManager() {
        // Created once with one column; the same instance is shared, so later span changes reach
        // the list.
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(context, 1);
        }
        return gridLayoutManager;
    }

    private void setUpRefresh(XRecyclerView x) {
        x.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Waits 200 ms on the calling thread's looper, then asks for more with the same
                // keyword and order and the flag set to true.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        storePresenter.GetStoreSearch("&keyword=" + keywords + "&store_order=" + store_order, true);
                    }
                }, 200);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
