/*
 * Displays a store's company information, passed in through the constructor, as a vertical list
 * backed by Adapter_js.
 */
package com.caldara.mall._goods.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldara.mall.R;
import com.caldara.mall._goods.shop.model.ShopTjInfo;
import com.caldara.mall.fragment.BaseFragment;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shop_js)
public class Fragment_Js extends BaseFragment {

    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerview;

    private Adapter_js adapter_js;

    List<ShopTjInfo.Company_Info> companyInfos;

    public Fragment_Js() {
    }

    /**
     * The list is kept only in a field, not in the fragment's arguments.
     */
    Fragment_Js(List<ShopTjInfo.Company_Info> companyInfos) {
           this.companyInfos=companyInfos;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a null or empty list, no layout manager or adapter is set and the list stays blank.
        if (companyInfos!=null&&companyInfos.size()>0){
            recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
            adapter_js = new Adapter_js(companyInfos);
            recyclerview.setAdapter(adapter_js);
        }
    }
}
