/*
 * Contract for fetching a store's goods list and reporting the result through OnGoodsInfoListener.
 */
package com.caldara.mall._goods.shop.i;

public interface IGetAllGoodsInfo {
    void getAllGoods(String store_id, String sort, OnGoodsInfoListener onGoodsInfoListener);
}
