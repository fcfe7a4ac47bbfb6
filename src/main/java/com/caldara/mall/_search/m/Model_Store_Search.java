/*
 * Maps a store search reply into a list of StoreDetailsInfo.Store items; code has no getter.
 */
package com.caldara.mall._search.m;

import com.caldara.mall.store.store_details.model.StoreDetailsInfo;

import java.util.List;

/**
 * The stores found by a store search.
 */
public class Model_Store_Search {
    private int code;
    private List<StoreDetailsInfo.Store> datas;

    public List<StoreDetailsInfo.Store> getDatas() {
        return datas;
    }
}
