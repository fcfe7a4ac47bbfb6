/*
 * Serves both ways of a refund application: the setters fill key, order ids, reason, message and
 * amount for the request, and msg, read through its getter, carries the reply text.
 */
package com.caldara.mall._all_order.model;

/**
 * Request of a refund application, and the msg of its reply.
 */
public class RefundRequestCallBack {

    private String key;
    private String order_id;
    private String reason_id;
    private String buyer_message;
    /**
     * refund_amount is text, so the caller formats the amount as a string before setting it.
     */
    private String refund_amount;
    /**
     * rec_id and order_id share their names with the fields of one goods line in
     * ExtendOrderGoodsBean.
     */
    private String rec_id;
    /**
     * Has no setter, so no code here sets it; on an object built for a request it stays null.
     */
    private String msg;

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

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getBuyer_message() {
        return buyer_message;
    }

    public void setBuyer_message(String buyer_message) {
        this.buyer_message = buyer_message;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getMsg() {
        return msg;
    }
}
