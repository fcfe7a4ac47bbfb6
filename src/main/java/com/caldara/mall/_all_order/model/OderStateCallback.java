/*
 * Holds one order-state record as plain fields with getters and setters. The top level has key,
 * order_id, code and msg, plus one nested DatasBean with delivery, store, address and phone
 * details. Every field except datas is a String, and nothing is validated, parsed or defaulted.
 * Each field is therefore null until its setter runs, and callers must convert ids, times and
 * codes themselves.
 */
package com.caldara.mall._all_order.model;

/**
 * Getters return the stored reference as is and setters accept any value, including null; no
 * method reads or changes another field.
 */
public class OderStateCallback {

    private String key;
    /**
     * This order_id is separate from the one inside DatasBean; setting one leaves the other
     * unchanged.
     */
    private String order_id;
    /**
     * code is text here, so comparing it with a number means parsing it or comparing strings.
     */
    private String code;
    private String msg;
    /**
     * A single nested object, not a list; it stays null unless setDatas is called.
     */
    private DatasBean datas;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Static nested class, so it can be created without an OderStateCallback instance and holds no
     * link back to one.
     */
    public static class DatasBean {

        private String delivery_id;
        private String store_id;
        private String address_send;
        private String goods_name;
        private String delivery_pkg;
        /**
         * Times are plain strings with no format enforced here, so ordering or date maths needs
         * parsing by the caller.
         */
        private String create_time;
        private String stream_company;
        /**
         * order_state is raw text, so any state check compares strings.
         */
        private String order_state;
        private String store_company;
        private String comment;
        private String phone_dest;
        private String address_dest;
        private String address_buyer;
        private String phone_source;
        /**
         * result has no fixed set of values in this class; any string or null is kept.
         */
        private String result;
        private String order_id;
        private String delivery_num;
        private String delivery_sn;
        private String delivery_zt;
        private String delivery_time;
        private String delivery_phone;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getDelivery_num() {
            return delivery_num;
        }

        public void setDelivery_num(String delivery_num) {
            this.delivery_num = delivery_num;
        }

        public String getDelivery_sn() {
            return delivery_sn;
        }

        public void setDelivery_sn(String delivery_sn) {
            this.delivery_sn = delivery_sn;
        }

        public String getDelivery_zt() {
            return delivery_zt;
        }

        public void setDelivery_zt(String delivery_zt) {
            this.delivery_zt = delivery_zt;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getDelivery_phone() {
            return delivery_phone;
        }

        public void setDelivery_phone(String delivery_phone) {
            this.delivery_phone = delivery_phone;
        }

        public String getDelivery_id() {
            return delivery_id;
        }

        public void setDelivery_id(String delivery_id) {
            this.delivery_id = delivery_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getAddress_send() {
            return address_send;
        }

        public void setAddress_send(String address_send) {
            this.address_send = address_send;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getDelivery_pkg() {
            return delivery_pkg;
        }

        public void setDelivery_pkg(String delivery_pkg) {
            this.delivery_pkg = delivery_pkg;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getStream_company() {
            return stream_company;
        }

        public void setStream_company(String stream_company) {
            this.stream_company = stream_company;
        }

        public String getStore_company() {
            return store_company;
        }

        public void setStore_company(String store_company) {
            this.store_company = store_company;
        }

        public String getPhone_dest() {
            return phone_dest;
        }

        public void setPhone_dest(String phone_dest) {
            this.phone_dest = phone_dest;
        }

        public String getPhone_source() {
            return phone_source;
        }

        public void setPhone_source(String phone_source) {
            this.phone_source = phone_source;
        }

        public String getAddress_dest() {
            return address_dest;
        }

        public void setAddress_dest(String address_dest) {
            this.address_dest = address_dest;
        }

        /**
         * Declared to return Object although the field and setter use String, so callers get an
         * Object and must cast it or call toString to use it as text.
         */
        public Object getAddress_buyer() {
            return address_buyer;
        }

        public void setAddress_buyer(String address_buyer) {
            this.address_buyer = address_buyer;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getOrder_state() {
            return order_state;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }
    }
}
