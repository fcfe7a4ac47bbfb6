/*
 * List screen for orders waiting for payment. After injection it sets an
 * OrderListViewRefreshListener on the pull-to-refresh layout and gives the list view an
 * Adapter_AllOrder over a new, empty list. It shares the fragment_sd_waite_pay layout with
 * Fragment_sd_already_pay and also creates an Order_List_Item when the list is built.
 */
package com.caldara.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.caldara.mall.R;
import com.caldara.mall._all_order.adapter.Adapter_AllOrder;
import com.caldara.mall._all_order.model.OderListItem;
import com.caldara.mall.listener.OrderListViewRefreshListener;
import com.caldara.mall.model.Order_List_Item;

import conm.pop.listviewrefreshandload.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_sd_waite_pay)
public class Fragment_sd_wait_pay extends BaseFragment {

    /**
     * Pull-to-refresh container around pullableListView; its refresh listener is set in initView.
     */
    @ViewInject(R.id.refresh_view)
    PullToRefreshLayout prl;
    /**
     * 上拉加载，下拉刷新的ListView
     */
    @ViewInject(R.id.content_view)
    ListView pullableListView;

    private int ORDER_TYPE_9 = 8;
    private Context mcontext;


    /**
     * Used by the system when the fragment is recreated; the adapter then uses the host activity.
     */
    public Fragment_sd_wait_pay() {
    }

    /**
     * This constructor takes a Context, which is kept for building the adapter.
     */
    public Fragment_sd_wait_pay(Context context) {
        this.mcontext=context;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps use views injected by super.onViewCreated, so they must come after it.
        initView();
        initListView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //设置刷新监听
        prl.setOnRefreshListener(new OrderListViewRefreshListener());
    }

    /**
     * 初始化列表
     */
    private List<OderListItem.DatasBean> list;
    private Order_List_Item order_list_item;
    private void initListView() {
        list = new ArrayList<>();
        // Rebuilt on each view creation, together with the list.
        order_list_item=new Order_List_Item();
        // getActivity is non-null here because the view is only created while the fragment is
        // attached.
        if (mcontext == null) {
            mcontext = getActivity();
        }
        // The adapter starts with no rows; the list field still points at the same list object
        // passed in.
        Adapter_AllOrder adapter = new Adapter_AllOrder(mcontext, list);
        pullableListView.setAdapter(adapter);
    }
}
