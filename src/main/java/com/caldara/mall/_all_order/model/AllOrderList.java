/*
 * Carries the two fields of an order list request, filled through the setters before use: key for
 * the session and order_state to pick which orders come back.
 */
package com.caldara.mall._all_order.model;

/**
 * Request of the order list: the session key and the order state asked for.
 */
public class AllOrderList {

    private String key;
    private String order_state;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }
}
