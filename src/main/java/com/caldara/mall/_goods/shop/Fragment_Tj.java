/*
 * Shows a store's recommendation page in a two-column grid and passes header data on to other
 * components through EventBus. onViewCreated reads the store id from the arguments under the key
 * "STOREID", asks a ShopTjPresenter for the home page and sets the grid layout manager. Results
 * arrive through IShowShopTjView. setShopName and setCompanyInfo post the received objects on the
 * default EventBus. setAdapter builds Adapter_Goods_Tj once, with a click handler that opens the
 * goods detail screen only for goods entries.
 */
package com.caldara.mall._goods.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._goods.shop.i.IShowShopTjView;
import com.caldara.mall._goods.shop.model.ShopTjInfo;
import com.caldara.mall._goods.shop.p.ShopTjPresenter;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.LogPrint;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shop_tj)
@SuppressLint("ValidFragment")
public class Fragment_Tj extends BaseFragment implements IShowShopTjView {
    @ViewInject(R.id.rv)
    private RecyclerView rv;

    private String storeId;
    /**
     * NewInstern writes the store id under this key, and getIntentDatas reads it back.
     */
    private final String STOREID = "STOREID";

    public Fragment_Tj() {

    }

    @SuppressLint("ValidFragment")

    public Fragment_Tj NewInstern(String storeId) {
        Fragment_Tj f = new Fragment_Tj();
        Bundle b = new Bundle();
        b.putString(STOREID, storeId);
        f.setArguments(b);
        return f;
    }

    private GridLayoutManager gridLayoutManager;
    private Context mContext;
    private Adapter_Goods_Tj adapter_Goods_Tj;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        getIntentDatas();
        ShopTjPresenter mShopPresenter = new ShopTjPresenter(this);
        mShopPresenter.getHomePage(storeId, mContext);
        rv.setLayoutManager(getGridLayoutManager());

    }

    private void getIntentDatas() {
        storeId = getArguments().getString(STOREID);
    }


    /**
     * Created once with two columns. No span size lookup is set here, so title and "more" rows
     * each take one of the two columns, as goods do.
     */
    public GridLayoutManager getGridLayoutManager() {
        if (gridLayoutManager == null)
            gridLayoutManager = new GridLayoutManager(mContext, 2);
        return gridLayoutManager;
    }

    @Override
    public void setShopName(ShopTjInfo.Datas datas) {
            // Posts the object itself, so subscribers registered for ShopTjInfo.Datas on the
            // default bus receive it.
            EventBus.getDefault().post(datas);
    }

    @Override
    public void setCompanyInfo(List<ShopTjInfo.Company_Info> companyInfo) {
        // Posted as a List, so subscribers match on the List type rather than on Company_Info.
        EventBus.getDefault().post(companyInfo);
    }

    @Override
    public void setAdapter(List<ShopTjInfo.Goods_data> newGoods_datas) {
        // Only the first call builds the adapter; on later calls the new list is not used and the
        // existing adapter is set on rv again.
        if (adapter_Goods_Tj == null) {
            adapter_Goods_Tj = new Adapter_Goods_Tj(mContext, newGoods_datas);

            adapter_Goods_Tj.setOnItemClickListener(new Adapter_Goods_Tj.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, ShopTjInfo.Goods_data goods_data) {
                    LogPrint.k(goods_data.toString());
                    // The codes match Adapter_Goods_Tj's mapping: 0 is a title, 1 is "more", and 2
                    // is a goods card. A card with any other code is still displayed but does
                    // nothing when tapped, and title rows never reach this handler because they
                    // have no click listener.
                    if (0 == goods_data.getType()) {
//                        标题
                    } else if (1 == goods_data.getType()) {
//                        更多
                    } else if (2 == goods_data.getType()) {
//                        商品详情
                        if (goods_data.getGoods_commonid() != null) {
                            // Only goods entries with a non-null goods_commonid open the detail
                            // screen, and the id is passed under MallConstant.GOODSID.
                            Intent intent = new Intent(mContext, Activity_Dead_stock_fixed_price.class);
                            intent.putExtra(MallConstant.GOODSID, goods_data.getGoods_commonid());
                            startActivity(intent);
                        }
                    }
                }
            });
        }
        rv.setAdapter(adapter_Goods_Tj);
    }


    /*显示加载对话框*/
    @Override
    public void loadingShow() {
        // Uses the activity stored in mContext during onViewCreated.
        DialogProgressBar.newInstance().show(mContext);
    }

    /*销毁加载对话框*/
    @Override
    public void loadingDismiss() {
        DialogProgressBar.newInstance().dismiss();
    }
}
