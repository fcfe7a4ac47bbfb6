/*
 * Carries the reply for one spec combination: datas holds the goods id, image, stock and a list of
 * price tiers, each tier a min, max and price. Every value is kept as text, so callers must parse
 * numbers such as stock or price before comparing or summing them. Only price_interval and the
 * tier fields have setters; this class's own code never sets the other fields.
 */
package com.caldara.mall._goods._details;

import java.util.List;

/**
 * The goods of a chosen spec combination: its id, image, stock and tier prices.
 */
public class Model_return_info {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String goods_id;
        private String goods_image;
        private String goods_storage;
        /**
         * Null when the reply carries no tiers. The setter lets a caller replace the list, and the
         * getter hands back that same list object.
         */
        private List<PriceIntervalBean> price_interval;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_storage() {
            return goods_storage;
        }

        public List<PriceIntervalBean> getPrice_interval() {
            return price_interval;
        }

        public void setPrice_interval(List<PriceIntervalBean> price_interval) {
            this.price_interval = price_interval;
        }

        public static class PriceIntervalBean {
            private String min;
            private String price;
            private String max;

            public String getMin() {
                return min;
            }

            public void setMin(String min) {
                this.min = min;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getMax() {
                return max;
            }

            public void setMax(String max) {
                this.max = max;
            }
        }
    }
}
