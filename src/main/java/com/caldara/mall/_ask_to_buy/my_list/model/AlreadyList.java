/*
 * Data holder for the list reply that GetAlreadyList builds with Gson from the response JSON: a
 * status code, a message and the page of entries. Each WantToBuy entry holds one purchase record's
 * id, title, quantity, category, area, times, contact details and message, with image names
 * wrapped in PhoteUrl objects. Only getters and setters exist, so no field is validated and absent
 * keys leave Java's zero or null.
 */
package com.caldara.mall._ask_to_buy.my_list.model;

import java.util.List;

public class AlreadyList {

    /**
     * GetAlreadyList converts the reply into this class only after reading code 100 itself, so an
     * instance it builds always holds 100 here.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply omits the key; GetAlreadyList treats null or empty as the last page and
     * stops advancing.
     */
    private List<WantToBuy> datas;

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

    public List<WantToBuy> getDatas() {
        return datas;
    }

    public void setDatas(List<WantToBuy> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "IWantToBuyGood{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", datas="  + datas +
                '}';
    }

    public static class WantToBuy{
        /**
         * Held as int, while IDelete_list.postDelete_list takes the id as a String, so it must be
         * converted before a delete.
         */
        private int purchase_id;
        private String purchase_title;
        private String purchase_num;
        private String purchase_class_id;
        private String purchase_area_info;
        private long purchase_add_time;
        private int purchase_date;
        private String purchase_name;
        private String purchase_phone;
        private String purchase_msg;
        /**
         * Null when the reply has no photo list, since no default list is created.
         */
        private List<PhoteUrl> list_photo_url;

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

        public String getPurchase_class_id() {
            return purchase_class_id;
        }

        public void setPurchase_class_id(String purchase_class_id) {
            this.purchase_class_id = purchase_class_id;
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

        public List<PhoteUrl> getList_photo_url() {
            return list_photo_url;
        }

        public void setList_photo_url(List<PhoteUrl> list_photo_url) {
            this.list_photo_url = list_photo_url;
        }

    }

    public static class PhoteUrl{
        /**
         * Package-private, unlike the other fields, but Gson still fills it and callers read it
         * through getImage_name.
         */
        String image_name;

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }
    }
}
