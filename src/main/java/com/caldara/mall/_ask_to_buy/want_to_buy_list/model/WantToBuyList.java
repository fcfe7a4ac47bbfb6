/*
 * Plain data holder for the want-to-buy list reply: a status code, a message and a list of
 * WantToBuy entries, each a flat set of fields with getters and setters. GetWantToBuyList fills it
 * from the response text through Gson and reads back only datas; code and msg are checked on the
 * raw JSON there instead.
 */
package com.caldara.mall._ask_to_buy.want_to_buy_list.model;

import java.util.List;

public class WantToBuyList {

    private int code;
    private String msg;

    /**
     * Stays null when the reply has no datas key; the presenter treats null and empty alike and
     * shows nothing.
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

    public void setMsg(String mst) {
        this.msg = mst;
    }

    public List<WantToBuy> getDatas() {
        return datas;
    }

    public void setDatas(List<WantToBuy> datas) {
        this.datas = datas;
    }

    /**
     * datas is rendered by List.toString, and WantToBuy does not override toString, so entries
     * print as class name and hash.
     */
    @Override
    public String toString() {
        return "WantToBuyList{" +
                "code=" + code +
                ", mst='" + msg + '\'' +
                ", datas=" + datas +
                '}';
    }

    public static class WantToBuy {
        private String purchase_class_info;
        private String purchase_responses;
        private int purchase_state;
        private int purchase_id;
        private String purchase_title;
        private String purchase_num;
        private String purchase_area_info;
        private String purchase_name;
        /**
         * The only long field; a JSON number past the int range would not fit any of the int
         * fields such as purchase_state or purchase_id.
         */
        private long purchase_add_time;
        private int purchase_date;

        public String getPurchase_class_info() {
            return purchase_class_info;
        }

        public void setPurchase_class_info(String purchase_class_info) {
            this.purchase_class_info = purchase_class_info;
        }

        public String getPurchase_responses() {
            return purchase_responses;
        }

        public void setPurchase_responses(String purchase_responses) {
            this.purchase_responses = purchase_responses;
        }

        public int getPurchase_state() {
            return purchase_state;
        }

        public void setPurchase_state(int purchase_state) {
            this.purchase_state = purchase_state;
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

        public String getPurchase_area_info() {
            return purchase_area_info;
        }

        public void setPurchase_area_info(String purchase_area_info) {
            this.purchase_area_info = purchase_area_info;
        }

        public String getPurchase_name() {
            return purchase_name;
        }

        public void setPurchase_name(String purchase_name) {
            this.purchase_name = purchase_name;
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
    }
}
