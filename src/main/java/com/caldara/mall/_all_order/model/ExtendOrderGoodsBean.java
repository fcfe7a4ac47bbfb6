/*
 * Holds one goods line of an order: its ids, name, image, price and quantity as text, its
 * refund_state and a list of spec name/value pairs. Only the store and order fields have setters,
 * so those four are the only ones code can fill in after the object is built; the goods fields are
 * read-only.
 */
package com.caldara.mall._all_order.model;

import java.util.List;

/**
 * One goods line of an order (extend_order_goods). Store, order time and order sn are copied
 * in by the order detail screen.
 */
public class ExtendOrderGoodsBean {

    private String rec_id;
    private String order_id;
    private String goods_id;
    private String goods_commonid;
    private String goods_name;
    private String goods_image;
    private String goods_price;
    private String goods_num;
    private String refund_state;
    /**
     * One GoodsSpecBean per spec of this line, each a spec_name with its value.
     */
    private List<GoodsSpecBean> goods_spec;
    /**
     * As object fields, store_id, store_name, order_time and order_sn hold null until the reply or
     * their setters give them a value.
     */
    private String store_id;
    private String store_name;
    private String order_time;
    private String order_sn;

    public String getRec_id() {
        return rec_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public List<GoodsSpecBean> getGoods_spec() {
        return goods_spec;
    }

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

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    /**
     * A single spec of the goods line: its name and value, both text.
     */
    public static class GoodsSpecBean {

        private String spec_name;
        private String value;

        public String getSpec_name() {
            return spec_name;
        }

        public String getValue() {
            return value;
        }
    }
}
