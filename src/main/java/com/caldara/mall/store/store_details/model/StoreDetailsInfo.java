/*
 * Holds a store-detail reply: a status code and a StoreData that pairs the area shop's description
 * (name, address, class name, image) with a list of Store rows of id, name and avatar. There are
 * only getters, so each field keeps whatever it was given when the object was made. A field that
 * is never set reads as null, or as zero for code.
 */
package com.caldara.mall.store.store_details.model;

import java.util.List;

/**
 * An area shop (ashop) with its stores; Store is also the row of the store search.
 */
public class StoreDetailsInfo {
    private int code;
    private StoreData datas;

    public StoreData getDatas() {
        return datas;
    }

    public static class StoreData {
        private List<Store> store_data;
        private AshopData ashop_data;

        public List<Store> getStore_data() {
            return store_data;
        }

        public AshopData getAshop_data() {
            return ashop_data;
        }
    }

    public static class AshopData {
        private String ashop_name;
        private String ashop_address;
        private String class_name;
        private String ashop_image;

        public String getAshop_name() {
            return ashop_name;
        }

        public String getAshop_address() {
            return ashop_address;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getAshop_image() {
            return ashop_image;
        }
    }

    public static class Store {
        private String store_id;
        private String store_name;
        private String store_avatar;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_avatar() {
            return store_avatar;
        }

        @Override
        public String toString() {
            // Prints only the id and the name, so the avatar never appears in text built from
            // this.
            return "Store{store_id='" + store_id + "', store_name='" + store_name + "'}";
        }
    }
}
