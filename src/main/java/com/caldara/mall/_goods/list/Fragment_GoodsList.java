/*
 * Loads one sorted page of goods at a time through Presenter_GoodsList and shows them in an
 * XRecyclerView as rows or a grid. The constructor fixes the sort (type, key, order),
 * onViewCreated resets pageNum to 1 and requests the first page, and the presenter answers through
 * showGoodsList. Page 1 builds the adapter, layout manager and load-more listener, or replaces the
 * items if the adapter already exists; later pages are appended. Loading more raises pageNum and
 * asks for that page while the last answer said another page exists. The host activity calls
 * browseModeSwitch to change between one and two columns.
 */
package com.caldara.mall._goods.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._goods.list.i.IShowGoodsList;
import com.caldara.mall._goods.list.model.GoodsListInfo;
import com.caldara.mall._goods.list.p.Presenter_GoodsList;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.Persenter_Goto_State;
import com.caldara.mall.utils.SpUtil;
import com.caldara.mall.utils.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_goods_list)
public class Fragment_GoodsList extends BaseFragment implements IShowGoodsList {

    private Activity mContext;
    private Adapter_Goods adapter_Goods;
    @ViewInject(R.id.xrv)
    private XRecyclerView xrv;
    private Presenter_GoodsList presenter_goodsList;
    private GridLayoutManager gridLayoutManager;
    private Persenter_Goto_State persenter_goto_state;
    /**
     * Flag passed to Persenter_Goto_State on each dismissProgressBar and replaced by the value it
     * returns.
     */
    private boolean isDispPlayState =false;

    private String goodsListParams;
    private int type;
    private int key;
    private int order;
    /**
     * The last answer's report of whether another page exists; checked by onLoadMore.
     */
    private boolean isNextPage;

    /**
     * Android recreates fragments through this empty constructor, in which case goodsListParams
     * stays null and type, key and order stay 0.
     */
    public Fragment_GoodsList() {
    }

    public Fragment_GoodsList(String goodsListParams, int type, int key, int order) {
        this.goodsListParams = goodsListParams;
        this.type = type;
        this.key = key;
        this.order = order;
        // These fields still hold their defaults here, so the logs show 0 and false.
        Lo.k("pageNum+"+pageNum);
        Lo.k("isNextPage+"+isNextPage);

    }

    static final int Comment_Group = 0;
    static final int Comment_Grid = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // Pull-to-refresh is off, so only load-more drives paging.
        xrv.setPullRefreshEnabled(false);
        presenter_goodsList = new Presenter_GoodsList(mContext, this);
        persenter_goto_state = new Persenter_Goto_State();
        // Restarts at page 1 whenever the view is created, so that answer goes to initAdapter.
        pageNum=1;
        getDatas();
    }

    private void getDatas() {
        // Type 0 always sends zero key and order; a type other than 0 or 1 sends no request.
        switch (type) {
            case 0:
                presenter_goodsList.goodsList(type, goodsListParams, 0, 0,pageNum);
                break;
            case 1:
                presenter_goodsList.goodsList(type, goodsListParams, key, order,pageNum);
                break;
        }
    }
    /**
     * Page to request, counted from 1; onLoadMore raises it before requesting.
     */
    private int pageNum;
    @Override
    public void showGoodsList(List<GoodsListInfo.Goods> addGoods_list,boolean isNextPage) {
        this.isNextPage =isNextPage;
        // A page 1 answer, including one after the view is rebuilt, goes to initAdapter; later
        // pages are appended.
        if(pageNum==1){
            initAdapter(addGoods_list);
        }else {
            insertList(addGoods_list);
        }
        dismissProgressBar();

    }

    private Intent intent;

    private void initAdapter(List<GoodsListInfo.Goods> addGoods_list) {
        // The stored mode sets both the span count and the adapter's item type, so the two agree.
        int goodListDisplay = SpUtil.getInt(MallConstant.GOODSLISTDISPLAY, 0);
        if (adapter_Goods != null) {
            adapter_Goods.addAllItem(addGoods_list);
            xrv.refreshComplete();
        } else {
            xrv.setLayoutManager(getGridLayoutManager(goodListDisplay));
            adapter_Goods = new Adapter_Goods(mContext, addGoods_list);
            adapter_Goods.setType(goodListDisplay);
            //点击条目跳转到商品详情
            adapter_Goods.setOnItemClickListener(new Adapter_Goods.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, GoodsListInfo.Goods data) {
                    intent = new Intent(mContext, Activity_Dead_stock_fixed_price.class);
                    intent.putExtra(MallConstant.GOODSID, "" + data.getGoods_commonid());
                    startActivity(intent);
                }

            });

            xrv.setAdapter(adapter_Goods);

            // The load-more listener is set once, together with the adapter.
            intiRvMore();
        }

    }
    private void insertList(List<GoodsListInfo.Goods> insertGoods_list){
        // Only called for pages after the first, by which time initAdapter has created the
        // adapter.
        Lo.k("goods_list.size()="+insertGoods_list.size());
        adapter_Goods.addItem(insertGoods_list);
        xrv.loadMoreComplete();

    }


    public void intiRvMore() {
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum=1;
            }

            @Override
            public void onLoadMore() {
                // Raised before the check, so pageNum grows even when there is no next page.
                // Example: page 2 reports none, a pull raises it to 3, shows the toast and stops
                // the footer.
                pageNum++;
                if(type==0&&isNextPage){
                    LogPrint.xf("77777");
                    presenter_goodsList.goodsList(0, goodsListParams, 0, 0,pageNum);

                }else if(type==1&&isNextPage){
                    LogPrint.xf("88888");
                    presenter_goodsList.goodsList(type, goodsListParams, key, order,pageNum);
                }else {
                    ToastUtils.showShort("已经加载所有");
                    xrv.loadMoreComplete();
                }
            }
        });
    }

    /**
     * 给Rv加载格式
     *
     * @return
     */
    public GridLayoutManager getGridLayoutManager(int type) {
        // Created only on the first call; later calls return the same manager whatever type is
        // passed, so browseModeSwitch sets the span count itself. A first call with a type other
        // than 0 or 1 returns null.
        if (gridLayoutManager == null && type == Comment_Grid) {//网格模式
            gridLayoutManager = new GridLayoutManager(mContext, 2);
        } else if (gridLayoutManager == null && type == Comment_Group) {//列表模式
            gridLayoutManager = new GridLayoutManager(mContext, 1);

        }

        return gridLayoutManager;
    }

    public boolean browseModeSwitch(int type) {
        // Refused while there are no items; the activity then keeps the stored mode.
        if (adapter_Goods != null && adapter_Goods.getDatasListSize() > 0) {
            adapter_Goods.setType(type);
            // A full notify makes the RecyclerView create new holders from the other layout.
            adapter_Goods.notifyDataSetChanged();
            if (type == 0) {//列表模式
                getGridLayoutManager(type).setSpanCount(1);
            } else if (type == 1) {//网格模式
                getGridLayoutManager(type).setSpanCount(2);
            }
            return true;
        }
        return false;
    }

    /**
     * 网络请求刷新
     * @param intent
     */
    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // Reloads the current pageNum with the current sort, and the answer goes through
        // showGoodsList's page test like any other.
        if ("STATE_TYPE_CLICK".equals(intent.getAction())) {
            LogPrint.xf("onEventMainThread");
            getDatas();
        }
    }

    @Override
    public void dismissProgressBar() {
        super.dismissProgressBar();
        // A fragment already replaced (another sort tapped, or a rebuilt screen) no longer has a
        // child fragment manager when its answer arrives.
        if (persenter_goto_state != null && isAdded()) {
            // The helper receives the child fragment manager, the flag and the item count (0
            // before the adapter exists), and its result becomes the new flag.
            isDispPlayState=persenter_goto_state.UseIn_Single_Acrivity_Or_Fragment(getChildFragmentManager(), isDispPlayState,adapter_Goods==null?0:adapter_Goods.getItemCount());
        }
    }
}
