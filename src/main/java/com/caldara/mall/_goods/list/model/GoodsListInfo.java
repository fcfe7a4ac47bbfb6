/*
 * Holds one page of goods-list results: datas holds the page's rows, each with the common id,
 * image, name, price and sales count as text. code has no getter, and nothing here reads it.
 * toString prints every field of a row except the image.
 */
package com.caldara.mall._goods.list.model;

import java.util.List;

/**
 * One page of the goods list.
 */
public class GoodsListInfo {
    private int code;
    private List<Goods> datas;

    public List<Goods> getDatas() {
        return datas;
    }

    public static class Goods {
        private String goods_commonid;
        private String goods_image;
        private String goods_name;
        /**
         * Price and sales count are strings, so parse them before sorting or summing.
         */
        private String goods_price;
        private String goods_salenum;

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_salenum() {
            return goods_salenum;
        }

        @Override
        public String toString() {
            return "Goods{goods_commonid='" + goods_commonid + "', goods_name='" + goods_name + "', goods_price='"
                    + goods_price + "', goods_salenum='" + goods_salenum + "'}";
        }
    }
}
