/*
 * Gson target for the order-count response that Fragment_My reads: a code and message plus a
 * nested DatasBean holding each order-status count as a string. Fragment_My maps it only when the
 * raw JSON code is 100, then converts each count with Integer.parseInt and treats null as 0.
 */
package com.caldara.mall._my;

public class Model_Order_State_Number {

    /**
     * Held as a String, but Fragment_My reads the success code as an int from the raw JSON, so
     * this field is not consulted there.
     */
    private String code;
    private String msg;
    private DatasBean datas;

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
     * Fragment_My reads five of these six counts; order_stateAll has accessors but no caller in
     * Fragment_My.
     */
    public static class DatasBean {

        /**
         * Gson fills fields by name, so these names must match the JSON keys; a missing key leaves
         * the field null, which Fragment_My counts as zero.
         */
        private String order_stateAll;
        private String order_stateNew;
        private String order_statePay;
        private String order_stateSend;
        private String order_noeval;
        private String order_return;

        public String getOrder_stateAll() {
            return order_stateAll;
        }

        public void setOrder_stateAll(String order_stateAll) {
            this.order_stateAll = order_stateAll;
        }

        public String getOrder_stateNew() {
            return order_stateNew;
        }

        public void setOrder_stateNew(String order_stateNew) {
            this.order_stateNew = order_stateNew;
        }

        public String getOrder_statePay() {
            return order_statePay;
        }

        public void setOrder_statePay(String order_statePay) {
            this.order_statePay = order_statePay;
        }

        public String getOrder_stateSend() {
            return order_stateSend;
        }

        public void setOrder_stateSend(String order_stateSend) {
            this.order_stateSend = order_stateSend;
        }

        public String getOrder_noeval() {
            return order_noeval;
        }

        public void setOrder_noeval(String order_noeval) {
            this.order_noeval = order_noeval;
        }

        public String getOrder_return() {
            return order_return;
        }

        public void setOrder_return(String order_return) {
            this.order_return = order_return;
        }
    }
}
