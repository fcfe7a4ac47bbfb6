/*
 * Shows the goods attribute list passed to the constructor in a View_CustListView through
 * Adapter_goods_details_csxq; the adapter is created once, after view injection, and only when the
 * list has entries.
 */
package com.caldara.mall._goods._details;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.caldara.mall.R;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.views.View_CustListView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_goods_details_csxq)
public class Fragment_goods_details_csxq extends BaseFragment{

    private Context context;

    private static final String LISTNAME = "listname";
    @ViewInject(R.id.pullToRefreshListView)
    private View_CustListView pullToRefreshListView;


    private Adapter_goods_details_csxq adapter_goods_details_csxq;

    private List<Model_goods_details.DatasBean.GoodsAttrBean> list;

    public Fragment_goods_details_csxq() {
    }

    /**
     * The list is supplied only here; with the no-argument constructor it stays null and no
     * adapter is set.
     */
    public Fragment_goods_details_csxq(List<Model_goods_details.DatasBean.GoodsAttrBean> list) {
        this.list = list;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        getIntentDatas();
    }

    private void getIntentDatas(){
        // A null or empty list leaves the list view without an adapter.
        if (list != null && list.size() > 0){
            initView();
        }
    }

    private void initView(){
        // This guard keeps the existing adapter if onViewCreated runs again.
        if (adapter_goods_details_csxq == null){
            adapter_goods_details_csxq = new Adapter_goods_details_csxq(context,list);
            pullToRefreshListView.setAdapter(adapter_goods_details_csxq);
        }
    }
}
