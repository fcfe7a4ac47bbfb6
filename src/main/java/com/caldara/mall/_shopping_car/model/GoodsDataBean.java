/*
 * Holds one cart line, parsed from the cart list's goods_data, together with state the cart screen
 * keeps on it. childsChoose is the line's selection, and style_goods_num, goods_quantity and
 * one_goods_price hold the screen's numbers. Prices come in quantity tiers: price_interval without
 * tax and price_tax with it. Each tier gives a price for a min–max count.
 */
package com.caldara.mall._shopping_car.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One cart line as the cart list sends it (goods_data of a store), plus the selection and totals
 * the cart screen keeps on it. goods_spec and price_tax start empty, since a buy-now line has none.
 */
public class GoodsDataBean {

    private String cart_id;
    private String goods_id;
    private String goods_commonid;
    private String goods_name;
    private String goods_image;
    /**
     * The quantity and the stock are text, as sent. Parse them before comparing them.
     */
    private String goods_num;
    private String goods_storage;
    private String store_id;
    /**
     * Starts empty rather than null, but setGoods_spec(null) or a JSON null still replaces it with
     * null.
     */
    private List<GoodsSpecBean> goods_spec = new ArrayList<>();
    /**
     * No default, so it is null until set or parsed.
     */
    private List<PriceIntervalBean> price_interval;
    /**
     * No setter: only the JSON mapper can replace this initial empty list.
     */
    private List<PriceTaxBean> price_tax = new ArrayList<>();

    /**
     * The line's own selection flag. It starts false.
     */
    private boolean childsChoose;
    private int style_goods_num;
    /**
     * Set only from outside. There are no getters for this field or for one_goods_price.
     */
    private int goods_quantity;
    private String one_goods_price;

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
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

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_storage() {
        return goods_storage;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public List<GoodsSpecBean> getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(List<GoodsSpecBean> goods_spec) {
        this.goods_spec = goods_spec;
    }

    public List<PriceIntervalBean> getPrice_interval() {
        return price_interval;
    }

    public void setPrice_interval(List<PriceIntervalBean> price_interval) {
        this.price_interval = price_interval;
    }

    public List<PriceTaxBean> getPrice_tax() {
        return price_tax;
    }

    public boolean isChildsChoose() {
        return childsChoose;
    }

    public void setChildsChoose(boolean childsChoose) {
        this.childsChoose = childsChoose;
    }

    public int getStyle_goods_num() {
        return style_goods_num;
    }

    public void setStyle_goods_num(int style_goods_num) {
        this.style_goods_num = style_goods_num;
    }

    public void setGoods_quantity(int goods_quantity) {
        this.goods_quantity = goods_quantity;
    }

    public void setOne_goods_price(String one_goods_price) {
        this.one_goods_price = one_goods_price;
    }

    /**
     * Leaves out the spec and price lists and the screen's numbers, to keep log lines short.
     */
    @Override
    public String toString() {
        return "GoodsDataBean{cart_id=" + cart_id + ", goods_id=" + goods_id + ", goods_name=" + goods_name
                + ", goods_num=" + goods_num + ", store_id=" + store_id + ", childsChoose=" + childsChoose + "}";
    }

    /**
     * One spec pair, such as a name and its chosen value.
     */
    public static class GoodsSpecBean {
        private String spec_name;
        private String value;

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A quantity tier: min to max pieces at price; max "0" means no upper bound.
     */
    public static class PriceIntervalBean {
        /**
         * All three are text. Tiers 1–9 and 10–"0": a count of 25 falls in the second tier, since
         * max "0" has no upper bound.
         */
        private String min;
        private String max;
        private String price;

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * A quantity tier of the price with tax; same rules as PriceIntervalBean.
     */
    public static class PriceTaxBean {
        /**
         * Getters only, so these tiers come only from the parsed reply.
         */
        private String min;
        private String max;
        private String price;

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }

        public String getPrice() {
            return price;
        }
    }
}
