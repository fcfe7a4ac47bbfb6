/*
 * Holds the shop home tab's reply: datas carries the store header (avatar, name, favorites,
 * collected flag), the goods grouped by store class and the company facts as label/value pairs.
 * Store_Goods_Class_Data, Goods_data and Company_Info are nested in ShopTjInfo, not inside Datas,
 * though Datas is what refers to them. Goods_data is the only mutable part: its type setter and
 * its name and image setters let the app build title and "more" rows from the same class as goods
 * rows.
 */
package com.caldara.mall._goods.shop.model;

import java.util.List;

/**
 * The shop's home (recommended) tab: store header, goods by store class, company facts.
 */
public class ShopTjInfo {
    private int code;
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    public static class Datas {
        private String store_avatar;
        private String store_name;
        private String favorites;
        /** 1 collected, 2 not. */
        private int is_favorites;
        private List<Store_Goods_Class_Data> store_goods_class_data;
        private List<Company_Info> company_info;

        public String getStore_avatar() {
            return store_avatar;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getFavorites() {
            return favorites;
        }

        /**
         * Returns 0 when the reply had no is_favorites. That is neither 1 nor 2, so a test for ==
         * 1 treats it as not collected.
         */
        public int getIs_favorites() {
            return is_favorites;
        }

        public List<Store_Goods_Class_Data> getStore_goods_class_data() {
            return store_goods_class_data;
        }

        public List<Company_Info> getCompany_info() {
            return company_info;
        }
    }

    public static class Store_Goods_Class_Data {
        private String class_name;
        /**
         * Null when a class arrives without goods, so check it before expanding the class into
         * rows.
         */
        private List<Goods_data> goods_data;

        public String getClass_name() {
            return class_name;
        }

        public List<Goods_data> getGoods_data() {
            return goods_data;
        }
    }

    /**
     * A goods of a class; type (0 title, 1 "more", 2 goods) is set by the app.
     */
    public static class Goods_data {
        /**
         * type defaults to 0, so a row never given setType reads as a title row.
         */
        private int type;
        private String goods_commonid;
        private String goods_name;
        private String goods_image;
        private String price_interval;
        private String goods_salenum;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getPrice_interval() {
            return price_interval;
        }

        public String getGoods_salenum() {
            return goods_salenum;
        }

        @Override
        public String toString() {
            return "Goods_data{type=" + type + ", goods_commonid='" + goods_commonid + "', goods_name='" + goods_name + "'}";
        }
    }

    public static class Company_Info {
        /**
         * Each entry pairs one label (names) with one value (values).
         */
        private String names;
        private String values;

        public String getNames() {
            return names;
        }

        public String getValues() {
            return values;
        }
    }
}
