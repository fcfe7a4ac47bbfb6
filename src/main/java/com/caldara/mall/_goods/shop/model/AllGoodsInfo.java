/*
 * Holds the shop's all-goods page: datas lists goods with common id, name, image, price text and
 * sales count. Unlike the goods list, price_interval here is one string rather than a tier list.
 * The outer toString prints code and datas, and each Goods prints only its id and name, so a
 * logged page shows each goods by those two fields.
 */
package com.caldara.mall._goods.shop.model;

import java.util.List;

/**
 * The shop's "all goods" tab.
 */
public class AllGoodsInfo {
    private int code;
    private List<Goods> datas;

    public List<Goods> getDatas() {
        return datas;
    }

    @Override
    public String toString() {
        return "AllGoodsInfo{code=" + code + ", datas=" + datas + '}';
    }

    public static class Goods {
        private String goods_commonid;
        private String goods_name;
        private String goods_image;
        private String price_interval;
        private String goods_salenum;

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getPrice_interval() {
            return price_interval;
        }

        public String getGoods_salenum() {
            return goods_salenum;
        }

        @Override
        public String toString() {
            return "Goods{goods_commonid='" + goods_commonid + "', goods_name='" + goods_name + "'}";
        }
    }
}
