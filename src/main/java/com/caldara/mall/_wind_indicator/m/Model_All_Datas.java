/*
 * Read-only view of one wind-indicator reply: a status code and message, then datas holding the
 * goods list and the direction banner entries. There are no setters or constructors, so every
 * field is set only by reading a reply into the object. Any part the reply lacks stays null.
 */
package com.caldara.mall._wind_indicator.m;

import java.util.List;

/**
 * 风向标一页数据 {code:"100"|"200", msg, datas:{goods_list:[…], direction:[…]}}
 */
public class Model_All_Datas {
    private String code;
    private String msg;
    private DatasBean datas;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private List<GoodsListBean> goods_list;
        private List<DirectionBean> direction;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public List<DirectionBean> getDirection() {
            return direction;
        }

        public static class GoodsListBean {
            /**
             * Every goods value, counts and prices included, is kept as text exactly as the reply
             * spells it. Nothing here parses price_interval, goods_salenum or goods_unit, so any
             * number formatting is left to the caller.
             */
            private String goods_commonid;
            private String goods_image;
            private String price_interval;
            private String goods_salenum;
            private String goods_unit;

            public String getGoods_commonid() {
                return goods_commonid;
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

            public String getGoods_unit() {
                return goods_unit;
            }
        }

        public static class DirectionBean {
            private String direction_img;
            private String goods_id;

            public String getDirection_img() {
                return direction_img;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }
    }
}
