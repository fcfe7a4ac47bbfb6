/*
 * Model for one time group of browsing history: a timestamp, a selection flag for the whole group
 * and the list of goods viewed in it. The nested GoodsDataBean carries one goods entry's ids,
 * name, price text, image URL and its own selection flag. The adapters read these fields to draw
 * rows and write both flags when checkboxes are tapped.
 */
package com.caldara.mall._my.footprint.model;

import java.util.List;

import org.xutils.db.annotation.Table;

/**
 * Maps the class to the table foot_print_item for the xUtils database layer.
 */
@Table(name = "foot_print_item")
public class FootPrintItem {
    /**
     * Read as a long and passed to TimeUtil.IsToDay to build the group's label.
     */
    private long time;
    /**
     * UI state set by the group checkbox, not derived from the goods flags.
     */
    private boolean is_parent_choose;
    /**
     * Read by the parent adapter and handed by reference to the goods adapter, which changes the
     * beans in place.
     */
    private List<GoodsDataBean> goods_data;

    public boolean is_parent_choose() {
        return is_parent_choose;
    }

    public void setIs_parent_choose(boolean is_parent_choose) {
        this.is_parent_choose = is_parent_choose;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<GoodsDataBean> getGoods_data() {
        return goods_data;
    }

    public void setGoods_data(List<GoodsDataBean> goods_data) {
        this.goods_data = goods_data;
    }

    @Override
    public String toString() {
        return "FootPrintItem{" +
                "time=" + time +
                ", is_parent_choose=" + is_parent_choose +
                ", goods_data=" + goods_data +
                '}';
    }

    public static class GoodsDataBean {
        /**
         * Separate from goods_id, which is the String used to open the detail screen.
         */
        private int id;
        private String goods_id;
        private String goods_name;
        private String goods_price;
        /**
         * Image URL loaded with Glide into the row icon.
         */
        private String goods_imv;
        /**
         * Set by the goods-row checkbox and read back to restore the checked state when a row is
         * rebound.
         */
        private boolean is_goods_choose;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean is_goods_choose() {
            return is_goods_choose;
        }

        public void setIs_goods_choose(boolean is_goods_choose) {
            this.is_goods_choose = is_goods_choose;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_imv() {
            return goods_imv;
        }

        public void setGoods_imv(String goods_imv) {
            this.goods_imv = goods_imv;
        }

        @Override
        public String toString() {
            return "GoodsDataBean{" +
                    "id=" + id +
                    ", goods_id='" + goods_id + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", goods_price='" + goods_price + '\'' +
                    ", goods_imv='" + goods_imv + '\'' +
                    ", is_goods_choose=" + is_goods_choose +
                    '}';
        }
    }
}
