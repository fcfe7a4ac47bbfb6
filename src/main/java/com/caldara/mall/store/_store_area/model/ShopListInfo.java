/*
 * Holds a reply that lists a region's stores. It has a status code with no getter and a list of
 * rows, each carrying a store id and a store name.
 */
package com.caldara.mall.store._store_area.model;

import java.util.List;

/**
 * One page of the stores of a region.
 */
public class ShopListInfo {
    private int code;
    private List<ShopList> datas;

    public List<ShopList> getDatas() {
        return datas;
    }

    public static class ShopList {
        private String store_id;
        private String store_name;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }
    }
}
