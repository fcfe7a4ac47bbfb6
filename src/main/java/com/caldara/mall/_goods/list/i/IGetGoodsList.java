/*
 * Model contract: start a goods-list request from a query string and a listener, or cancel it.
 */
package com.caldara.mall._goods.list.i;

import com.caldara.mall._goods.list.model.GetGoodsListInfo;

public interface IGetGoodsList {
    void getGoodsListInfo(String goodsListParams, GetGoodsListInfo.OnGoodsListListener listener);
    void cancelGet();
}
