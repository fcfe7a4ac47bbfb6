/*
 * Store details screen: it reads a shop id from the launching Intent, asks StoreDetailsPresenter
 * for that shop's stores, and shows them in a RecyclerView that switches between one and two
 * columns. The base class builds the views and calls init once from onCreate, then routes toolbar,
 * button and sort-radio events to the overrides here. Each sort choice reloads by appending a
 * store_order parameter to the id string. showText and showStoreShops take the loaded data.
 */
package com.caldara.mall.store.store_details;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods.shop.Activity_Shop;
import com.caldara.mall.store.store_details.model.StoreDetailsInfo;
import com.caldara.mall.store.store_details.p.StoreDetailsPresenter;
import com.caldara.mall.utils.ShareUtil;

import java.util.List;

public class Activity_StoreDetails extends MallCollapsingToolBarLayout {

    /**
     * These values match the view types in Adapter_StoreShop, and column tracks the span count: 1
     * for group and 2 for grid.
     */
    static final int Comment_Group = 0;
    static final int Comment_Grid = 1;
    private int column = 1;//列数，默认只有一列

    private Context mContext;

    private int aShopId;


    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView tv_city;
    private Button btn_decoration_city_type;
    private RecyclerView rv_grid;
    private ImageView imageView;

    private Adapter_StoreShop adapter_storeShop_grid;
    private GridLayoutManager gridLayoutManager;
    private StoreDetailsPresenter storeDetailsPresenter;
    @Override
    protected void onResume() {
        super.onResume();
        // While this shared flag is set, the screen closes itself each time it resumes.
        if (MallConstant.isGotoMainFragment){
            finish();
        }
    }
    @Override
    public void init(CollapsingToolbarLayout collapsingToolbarLayout, TextView tv_city, Button btn_decoration_city_type, RecyclerView rv_grid, ImageView imageView) {
        mContext = this;

        Intent intent = getIntent();
        // A missing extra defaults to 0, which is still sent as shop id "0".
        aShopId = intent.getIntExtra(MallConstant.ASHOPID, 0);

        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.tv_city = tv_city;
        this.btn_decoration_city_type = btn_decoration_city_type;
        this.rv_grid = rv_grid;
        this.imageView = imageView;
        storeDetailsPresenter = new StoreDetailsPresenter(this,this);
        storeDetailsPresenter.getStoreDatas(aShopId+"");
    }

    public void showText(String toolBar,String city,String type,String url){
        collapsingToolbarLayout.setTitle(toolBar);
        tv_city.setText(city);
        btn_decoration_city_type.setText(type);
        Glide.with(this).load(url).centerCrop().error(R.drawable.ic_default_xx).crossFade().into(imageView);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onShareClick() {
        // Every share field is passed empty, as null and 0.
        new ShareUtil(this).OpenShareView(null,null,null,null,null,0);
    }


    @Override
    public void onClickShowDecorationCityIntroduce() {
        //暂时不需要
    }

    @Override
    public void onClickSwitchView(ImageButton btn_switch) {

        //按钮单击事件
        if (column==1){
            //切换为二列
            browseModeSwitch(Comment_Grid);
        }else if (column==2){
            //切换为一列
            browseModeSwitch(Comment_Group);
        }
    }

    @Override
    public void onClickRbZH() {
        // Scrolls to the top first, because the reload replaces the adapter's whole list.
        rv_grid.scrollToPosition(0);
        storeDetailsPresenter.getStoreDatas(aShopId+"");
    }

    @Override
    public void onClickRbXL() {
        rv_grid.scrollToPosition(0);
        // The sort is passed by appending it to the id string, so shop 7 becomes
        // "7&store_order=store_order".
        storeDetailsPresenter.getStoreDatas(aShopId+"&store_order=store_order");
    }

    @Override
    public void onClickRbSC() {
        rv_grid.scrollToPosition(0);
        storeDetailsPresenter.getStoreDatas(aShopId+"&store_order=store_collect");
    }

    public void showStoreShops(List<StoreDetailsInfo.Store> store_datas) {
        // The first result creates the adapter in group mode and attaches the click handler; later
        // results replace the adapter's items in place.
        if (adapter_storeShop_grid==null){
            rv_grid.setLayoutManager(getGridLayoutManager());
            adapter_storeShop_grid = new Adapter_StoreShop(this,store_datas);
            adapter_storeShop_grid.setType(Comment_Group);
            rv_grid.setAdapter(adapter_storeShop_grid);
            adapter_storeShop_grid.setOnItemClickListener(new Adapter_StoreShop.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, StoreDetailsInfo.Store store) {
                    Intent intent = new Intent(mContext,Activity_Shop.class);
                    // The store id is passed as a String extra.
                    intent.putExtra(MallConstant.STOREID,""+store.getStore_id());
                    startActivity(intent);
                }
            });
        }else{
            adapter_storeShop_grid.addAllItem(store_datas);
        }
    }

    public GridLayoutManager getGridLayoutManager() {
        if (gridLayoutManager==null){
            // The manager is created once with the current column count, and browseModeSwitch
            // later changes its span count instead of building a new manager.
            gridLayoutManager = new GridLayoutManager(mContext, column);
        }
        return gridLayoutManager;
    }

    public void browseModeSwitch(int type) {
        // Before the first result arrives there is no adapter, so the switch does nothing and
        // column keeps its value.
        if (adapter_storeShop_grid == null) {
            return;
        }
        adapter_storeShop_grid.setType(type);
        // The adapter type must change before the rebind so that onCreateViewHolder inflates the
        // matching layout.
        adapter_storeShop_grid.notifyDataSetChanged();

        if (type ==Comment_Group){
            column = 1;
        }else if (type==Comment_Grid){
            column = 2;
        }
        getGridLayoutManager().setSpanCount(column);
    }
}
