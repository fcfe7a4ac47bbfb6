/*
 * Holds the details response: a code and message plus one Details record, with Pic_url entries for
 * its images. GetDetailsInfo fills the whole structure from the response body with Gson, then
 * replaces the image list from the response's "purchase_url" array. The activity reads the Details
 * getters to fill its views and convert times.
 */
package com.caldara.mall._ask_to_buy.details.model;

import java.util.List;

public class DetailsInfo {

    /**
     * GetDetailsInfo treats 100 as success and 200 as a failure carrying msg.
     */
    private int code;
    private String msg;
    /**
     * The single purchase record; the activity receives this object, not the wrapper.
     */
    private Details datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Details getDatas() {
        return datas;
    }

    public void setDatas(Details datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "DetailsInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", datas=" + datas +
                '}';
    }

    /**
     * One header image entry parsed from the "purchase_url" array; toString returns only
     * image_name, so a printed list shows just the names.
     */
    public static class Pic_url {

        private String image_name;

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }

        @Override
        public String toString() {
            return image_name;
        }
    }

    /**
     * One purchase request as displayed by the activity.
     */
    public static class Details {

        private int purchase_id;
        private String purchase_title;
        /**
         * Kept as text and shown unchanged in the quantity field.
         */
        private String purchase_num;
        private String purchase_class_info;
        private String purchase_p_name;
        /**
         * Full area text; the activity cuts it after the first "市" when that appears past index 1.
         */
        private String purchase_area_info;
        /**
         * Seconds since the epoch; the activity multiplies by 1000 before formatting.
         */
        private long   purchase_add_time;
        /**
         * Number of days, passed with the publish time to build the expiry text.
         */
        private int    purchase_date;
        private String purchase_name;
        /**
         * Shown as the contact number and used as the tel: target when dialing.
         */
        private String purchase_phone;
        private String purchase_msg;
        /**
         * Overwritten by GetDetailsInfo from the "purchase_url" array and set to null when that
         * array is absent or not an array.
         */
        private List<Pic_url> pic_url;
        /**
         * Chat id; while null, the activity's message button does nothing.
         */
        private String rongyun_id;

        public String getRongyun_id() {
            return rongyun_id;
        }

        public void setRongyun_id(String rongyun_id) {
            this.rongyun_id = rongyun_id;
        }

        public int getPurchase_id() {
            return purchase_id;
        }

        public void setPurchase_id(int purchase_id) {
            this.purchase_id = purchase_id;
        }

        public String getPurchase_title() {
            return purchase_title;
        }

        public void setPurchase_title(String purchase_title) {
            this.purchase_title = purchase_title;
        }

        public String getPurchase_num() {
            return purchase_num;
        }

        public void setPurchase_num(String purchase_num) {
            this.purchase_num = purchase_num;
        }

        public String getPurchase_class_info() {
            return purchase_class_info;
        }

        public void setPurchase_class_info(String purchase_class_info) {
            this.purchase_class_info = purchase_class_info;
        }

        public String getPurchase_area_info() {
            return purchase_area_info;
        }

        public void setPurchase_area_info(String purchase_area_info) {
            this.purchase_area_info = purchase_area_info;
        }

        public long getPurchase_add_time() {
            return purchase_add_time;
        }

        public void setPurchase_add_time(long purchase_add_time) {
            this.purchase_add_time = purchase_add_time;
        }

        public int getPurchase_date() {
            return purchase_date;
        }

        public void setPurchase_date(int purchase_date) {
            this.purchase_date = purchase_date;
        }

        public String getPurchase_name() {
            return purchase_name;
        }

        public void setPurchase_name(String purchase_name) {
            this.purchase_name = purchase_name;
        }

        public String getPurchase_phone() {
            return purchase_phone;
        }

        public void setPurchase_phone(String purchase_phone) {
            this.purchase_phone = purchase_phone;
        }

        public String getPurchase_msg() {
            return purchase_msg;
        }

        public void setPurchase_msg(String purchase_msg) {
            this.purchase_msg = purchase_msg;
        }

        public List<Pic_url> getPic_url() {
            return pic_url;
        }

        public void setPic_url(List<Pic_url> pic_url) {
            this.pic_url = pic_url;
        }

        public String getPurchase_p_name() {
            return purchase_p_name;
        }

        public void setPurchase_p_name(String purchase_p_name) {
            this.purchase_p_name = purchase_p_name;
        }

    }
}
