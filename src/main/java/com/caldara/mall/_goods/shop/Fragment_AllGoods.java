/*
 * Shows all goods of one store and lets the user sort them and switch between a one-column list
 * and a two-column grid. The store id comes from the arguments. onViewCreated creates an
 * AllGoodsPresenter to request the goods, and results come back through the IShowAllGoodsView
 * methods setAdapter, loadingShow and loadingDismiss. Checking a radio button requests the goods
 * again with a different sort argument. setAdapter builds the adapter on the first result and
 * afterwards swaps the list contents in place. The switch button's selected state records the
 * current mode: setAdapter reads it and the click handler flips it before browseModeSwitch updates
 * the adapter type and span count.
 */
package com.caldara.mall._goods.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._goods.shop.i.IShowAllGoodsView;
import com.caldara.mall._goods.shop.model.AllGoodsInfo;
import com.caldara.mall._goods.shop.p.AllGoodsPresenter;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.Lo;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shop_allgoods)
@SuppressLint("ValidFragment")
public class Fragment_AllGoods extends BaseFragment implements IShowAllGoodsView, RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.rg_good)
    private RadioGroup rg_good;

    @ViewInject(R.id.rv)
    private RecyclerView rv;

    private String storeId;
    /**
     * Created once and kept; later mode changes only alter its span count.
     */
    private GridLayoutManager gridLayoutManager;
    private Context mContext;
    private Intent intent;
    private AllGoodsPresenter allGoodsPresenter;
    private Adapter_Goods_Grid adapter_goods_grid;
    @ViewInject(R.id.btn_switch)
    private ImageButton btn_switch;

    public Fragment_AllGoods() {
    }

    /** The store id is kept in the arguments, so a copy the system rebuilds loads the same store. */
    Fragment_AllGoods(String storeId) {
        Bundle bundle = new Bundle();
        bundle.putString(MallConstant.STOREID, storeId);
        setArguments(bundle);
    }

    /**
     * Passed to Adapter_Goods_Grid.setType, so the values must equal that adapter's constants of
     * the same names.
     */
    static final int Comment_Group = 0;
    static final int Comment_Grid = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // Read from the bundle that the one-argument constructor fills.
        storeId = getArguments().getString(MallConstant.STOREID);

        // Without a store id no presenter is created and no goods are requested.
        if (storeId != null) {
            allGoodsPresenter = new AllGoodsPresenter(this);
            allGoodsPresenter.setAllGoods(storeId, "");
        }

        rg_good.setOnCheckedChangeListener(this);
    }


    @Event(R.id.btn_switch)
    private void ViewClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_switch:
                // A selected button means grid mode, so pressing it while selected goes back to
                // the single-column layout, and pressing it otherwise goes to the grid. The button
                // flips even when browseModeSwitch returns false, and setAdapter later follows
                // that state when it first builds the list.
                boolean selected = btn_switch.isSelected();
                if (selected) {
                    btn_switch.setSelected(false);
                    browseModeSwitch(Comment_Group);
                } else {
                    btn_switch.setSelected(true);
                    browseModeSwitch(Comment_Grid);
                }

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each sort button passes a different second argument to the same request: empty for
        // comprehensive, "&key=1" for sales volume, "&key=2" for price; the result reaches
        // setAdapter, which reuses the existing adapter.
        if (checkedId == R.id.rb_comprehensive) {
          allGoodsPresenter.setAllGoods(storeId,"");
        } else if (checkedId == R.id.rb_sales_volume) {
          allGoodsPresenter.setAllGoods(storeId,"&key=1");
        } else if (checkedId == R.id.rb_price) {
        allGoodsPresenter.setAllGoods(storeId,"&key=2");
        }
    }

    @Override
    public void setAdapter(List<AllGoodsInfo.Goods> goods_list) {
        // Only the first result builds the layout manager, adapter and click handler; later
        // results go through addAllItem and keep all three.
        if (adapter_goods_grid == null) {
            // The starting span and row type both follow the switch button, so a mode chosen
            // before any data arrived is applied here.
            if (btn_switch.isSelected()){
                rv.setLayoutManager(getGridLayoutManager(Comment_Grid));
            }else {
                rv.setLayoutManager(getGridLayoutManager(Comment_Group));
            }
            adapter_goods_grid = new Adapter_Goods_Grid(mContext, goods_list);
            if (btn_switch.isSelected()){
                adapter_goods_grid.setType(Comment_Grid);
            }else {
                adapter_goods_grid.setType(Comment_Group);
            }

            adapter_goods_grid.setOnItemClickListener(new Adapter_Goods_Grid.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, AllGoodsInfo.Goods goods) {
                    intent = new Intent(mContext, Activity_Dead_stock_fixed_price.class);
                    // The tapped goods' common id is passed to the detail screen under
                    // MallConstant.GOODSID.
                    intent.putExtra(MallConstant.GOODSID, goods.getGoods_commonid());
                    startActivity(intent);
                }
            });
            rv.setAdapter(adapter_goods_grid);
        } else {
            adapter_goods_grid.addAllItem(goods_list);
        }
    }


    public GridLayoutManager getGridLayoutManager(int type) {
        // Only the first call creates the manager, with 2 columns for the grid type or 1 for the
        // group type; later calls return that same instance whatever type they pass, so
        // browseModeSwitch sets the span count itself.
        if (gridLayoutManager==null&&type==Comment_Grid) {
            gridLayoutManager = new GridLayoutManager(mActivity, 2);
        }else if (gridLayoutManager==null&&type==Comment_Group) {
            gridLayoutManager= new GridLayoutManager(mActivity, 1);

        }
        return gridLayoutManager;
    }

    /**
     * Returns false when there is nothing to switch; the click handler ignores the result.
     */
    public boolean browseModeSwitch(int type) {
        Lo.k("type+"+type);
        boolean canChange=true;
            // The switch happens only when the adapter exists and holds at least one item.
            // notifyDataSetChanged is needed because the view type is adapter-wide, so every row
            // must be recreated with the new layout.
            if (adapter_goods_grid != null&&adapter_goods_grid.getDatasListSize()>0) {
            adapter_goods_grid.setType(type);
            adapter_goods_grid.notifyDataSetChanged();
                if (type == Comment_Group) {
                    getGridLayoutManager(type).setSpanCount(1);
                } else if (type == Comment_Grid) {
                    getGridLayoutManager(type).setSpanCount(2);
                }
        } else {
                canChange=false;
            }
        return canChange;
    }



    /*显示加载对话框*/
    @Override
    public void loadingShow() {
        // Shown on the activity held in mActivity from BaseFragment.
        DialogProgressBar.newInstance().show(mActivity);
    }

    /*销毁加载对话框*/
    @Override
    public void loadingDismiss() {
        DialogProgressBar.newInstance().dismiss();
    }
}
