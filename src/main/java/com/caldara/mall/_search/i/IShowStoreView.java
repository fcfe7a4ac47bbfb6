/*
 * Store search results view contract, adding result delivery and a load-more completion signal on
 * top of InterfaceMoudel.
 */
package com.caldara.mall._search.i;

import com.caldara.mall.store.store_details.model.StoreDetailsInfo;
import com.caldara.mall.utils.InterfaceMoudel;

import java.util.List;

public interface IShowStoreView extends InterfaceMoudel {

    void setStore_Search(List<StoreDetailsInfo.Store> mDatas);

    void LoadMoreComplete();
}
