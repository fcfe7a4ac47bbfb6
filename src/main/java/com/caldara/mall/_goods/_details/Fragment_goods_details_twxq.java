/*
 * Loads one goods web page into a View_CustWebView. NewInster stores the id in the arguments
 * bundle, and onViewCreated reads it into goods_id. The page is fetched only when an outside
 * caller invokes LoadWebViewDatas, which builds the URL from UrlAddress.GOODSGRAPHICDETAILS plus a
 * goods_id query parameter.
 */
package com.caldara.mall._goods._details;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.caldara.mall.R;
import com.caldara.mall.fragment.BaseFragment;
import com.caldara.mall.utils.ToastUtils;
import com.caldara.mall.utils.UrlAddress;
import com.caldara.mall.views.View_CustWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_goods_details_twxq)
public class Fragment_goods_details_twxq extends BaseFragment{

    private static final String GETGOODSID = "getgoodsid";

    @ViewInject(R.id.custWebView1)
    private View_CustWebView custWebView1;
    @ViewInject(R.id.progressbar1)
    private ProgressBar progressBar1;

    private String goods_id;

    /**
     * An instance method whose receiver is not used; it returns a new fragment that carries
     * goods_id under GETGOODSID.
     */
    public Fragment_goods_details_twxq NewInster(String goods_id) {
        Fragment_goods_details_twxq fragment = new Fragment_goods_details_twxq();

        Bundle bundle = new Bundle();
        bundle.putString(GETGOODSID,goods_id);

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getIntentDatas();
    }

    private void getIntentDatas(){
        // Requires arguments set through NewInster; goods_id stays null until onViewCreated has
        // run.
        goods_id = getArguments().getString(GETGOODSID);
    }

    public void LoadWebViewDatas(){
        // A null id, whether onViewCreated has not run yet or no id was passed, shows a short
        // toast instead of loading.
        if (goods_id == null){
            ToastUtils.showShort("暂无图文详情，请稍后再试");
            return;
        }else {
            loadView(goods_id);
        }
    }

    private void loadView(String goods_id){
        // Before view injection custWebView1 is null, and the call quietly does nothing.
        if (custWebView1 != null){
            // The progress bar is hidden as soon as loading starts, not when the page finishes.
            progressBar1.setVisibility(View.GONE);
            custWebView1.loadUrl(UrlAddress.GOODSGRAPHICDETAILS + "&goods_id=" + goods_id);
        }
    }
}
