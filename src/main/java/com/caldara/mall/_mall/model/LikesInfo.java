/*
 * Holds one page of home-page recommendations: each Likes has the common id, name, price and image
 * as text. code has no getter, so callers read only datas, which stays null when the reply carries
 * no list.
 */
package com.caldara.mall._mall.model;

import java.util.List;

/**
 * One page of the home page's "guess you like" goods.
 */
public class LikesInfo {
    private int code;
    private List<Likes> datas;

    public List<Likes> getDatas() {
        return datas;
    }

    public static class Likes {
        private String goods_commonid;
        private String goods_name;
        private String goods_price;
        private String goods_image;

        public String getGoods_commonid() {
            return goods_commonid;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_image() {
            return goods_image;
        }
    }
}
