/*
 * Carries the cart in both directions. The caller sets key for the request, and datas arrives as
 * one DatasBean per store, each holding that store's goods list. The screens then write their own
 * per-store state (selection, count, price, order note, invoice) back onto those same beans, so
 * that state lasts only as long as the list object does.
 */
package com.caldara.mall._shopping_car.model;

import java.util.List;

/**
 * The cart list: request (key) and reply (datas = the cart by store). The store beans
 * also carry the selection, totals, invoice and message the cart and the order form set on them.
 */
public class ShopcarCarParentInfo {

    private String key;
    /**
     * Only a getter exists, so nothing in this class fills the list; it is null until a reply is
     * read into the object.
     */
    private List<DatasBean> datas;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String store_id;
        private String store_name;
        private List<GoodsDataBean> goods_data;

        /**
         * These fields, down to inv_title, start as false, 0, 0.0f or null on every new bean and
         * keep those values until a screen sets them.
         */
        private boolean parentchoose;
        private int goods_sum;
        private int goods_type;
        private float store_price;
        private String order_msg;
        private String inv_state;
        private String inv_title;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public List<GoodsDataBean> getGoods_data() {
            return goods_data;
        }

        public void setGoods_data(List<GoodsDataBean> goods_data) {
            this.goods_data = goods_data;
        }

        public boolean isParentchoose() {
            return parentchoose;
        }

        public void setParentchoose(boolean parentchoose) {
            this.parentchoose = parentchoose;
        }

        public int getGoods_sum() {
            return goods_sum;
        }

        public void setGoods_sum(int goods_sum) {
            this.goods_sum = goods_sum;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public float getStore_price() {
            return store_price;
        }

        public void setStore_price(float store_price) {
            this.store_price = store_price;
        }

        public String getOrder_msg() {
            return order_msg;
        }

        public void setOrder_msg(String order_msg) {
            this.order_msg = order_msg;
        }

        public String getInv_state() {
            return inv_state;
        }

        public void setInv_state(String inv_state) {
            this.inv_state = inv_state;
        }

        public String getInv_title() {
            return inv_title;
        }

        public void setInv_title(String inv_title) {
            this.inv_title = inv_title;
        }

        @Override
        public String toString() {
            return "DatasBean{store_id=" + store_id + ", store_name=" + store_name + ", goods_data=" + goods_data + "}";
        }
    }
}
