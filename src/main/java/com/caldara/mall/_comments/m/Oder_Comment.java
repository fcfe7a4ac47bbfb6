/*
 * Plain holder for an order id and its list of goods, each with an id and an image, with toString
 * output for logging.
 */
package com.caldara.mall._comments.m;

import java.util.List;

public class Oder_Comment {

    private String Oder_id;
    private List<GoodsMsgBean> GoodsMsg;

    public String getOder_id() {
        return Oder_id;
    }

    public void setOder_id(String Oder_id) {
        this.Oder_id = Oder_id;
    }

    public List<GoodsMsgBean> getGoodsMsg() {
        return GoodsMsg;
    }

    public void setGoodsMsg(List<GoodsMsgBean> GoodsMsg) {
        this.GoodsMsg = GoodsMsg;
    }

    @Override
    public String toString() {
        return "Oder_Comment{" +
                "Oder_id='" + Oder_id + '\'' +
                ", GoodsMsg=" + GoodsMsg +
                '}';
    }

    /**
     * One goods entry of an order: its id and image string.
     */
    public static class GoodsMsgBean {

        private String goods_id;
        private String goods_img;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        @Override
        public String toString() {
            return "GoodsMsgBean{" +
                    "goods_id='" + goods_id + '\'' +
                    ", goods_img='" + goods_img + '\'' +
                    '}';
        }
    }
}
