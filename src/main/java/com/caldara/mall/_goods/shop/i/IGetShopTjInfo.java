/*
 * Contract for fetching a shop's data for a shop id and user id, with the result reported through
 * OnInfoListener.
 */
package com.caldara.mall._goods.shop.i;

public interface IGetShopTjInfo {
    void getShopTJ(String shop_id, String user_id, OnInfoListener onInfoListener);
}
