/*
 * Models the reply to the order list request: datas is the page of orders, each DatasBean one
 * store's order with its times, amount, states, receiver and goods lines. The goods lines reuse
 * ExtendOrderGoodsBean, whose store and order fields are left for code to copy from the enclosing
 * DatasBean. Everything but goods_count is text, so callers parse numbers and times themselves.
 */
package com.caldara.mall._all_order.model;

import java.util.List;

/**
 * Reply of the order list: datas holds one page of orders.
 */
public class OderListItem {

    /**
     * The getter returns the held list itself, so callers see and change the same list; setDatas
     * replaces it whole.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One order of a store. Times are Unix seconds as text; states are numbers as text.
     */
    public static class DatasBean {

        private String order_id;
        private String order_sn;
        private String store_id;
        private String store_name;
        /**
         * add_time through urged_time are seconds as text, so turning one into a millisecond time
         * means parsing it as a long and multiplying by 1000, e.g. "1500000000" gives
         * 1500000000000.
         */
        private String add_time;
        private String payment_time;
        private String finnshed_time;
        private String evaluation_time;
        private String urged_time;
        private String goods_amount;
        /**
         * The only numeric field: an int, so it defaults to 0 rather than null.
         */
        private int goods_count;
        /**
         * order_state and refund_state are numbers held as text, so compare them with equals on
         * strings or parse them first; == on two equal strings may be false.
         */
        private String order_state;
        private String refund_state;
        private String reciver_name;
        /**
         * Phone and address parts of the receiver, kept apart from reciver_name.
         */
        private ReciverInfoBean reciver_info;
        private String rongyun_id;
        private List<ExtendOrderGoodsBean> extend_order_goods;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getPayment_time() {
            return payment_time;
        }

        public String getFinnshed_time() {
            return finnshed_time;
        }

        public String getEvaluation_time() {
            return evaluation_time;
        }

        public String getUrged_time() {
            return urged_time;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public int getGoods_count() {
            return goods_count;
        }

        public String getOrder_state() {
            return order_state;
        }

        public String getRefund_state() {
            return refund_state;
        }

        public String getReciver_name() {
            return reciver_name;
        }

        public ReciverInfoBean getReciver_info() {
            return reciver_info;
        }

        public String getRongyun_id() {
            return rongyun_id;
        }

        public List<ExtendOrderGoodsBean> getExtend_order_goods() {
            return extend_order_goods;
        }

        /**
         * The receiver's phone, address, area and street, all text and read-only.
         */
        public static class ReciverInfoBean {

            private String tel_phone;
            private String address;
            private String area;
            private String street;

            public String getTel_phone() {
                return tel_phone;
            }

            public String getAddress() {
                return address;
            }

            public String getArea() {
                return area;
            }

            public String getStreet() {
                return street;
            }
        }
    }
}
