/*
 * Mutable holder for three String values, exposed through plain getter and setter pairs.
 */
package com.caldara.mall._oder_commit.model;

/**
 * No field has a default other than null, and setters accept any string without validation.
 */
public class StoreMsg {
    private String inv_title;
    private String inv_state;
    private String order_msg;

    public String getInv_title() {
        return inv_title;
    }

    public void setInv_title(String inv_title) {
        this.inv_title = inv_title;
    }

    public String getInv_state() {
        return inv_state;
    }

    public void setInv_state(String inv_state) {
        this.inv_state = inv_state;
    }

    public String getOrder_msg() {
        return order_msg;
    }

    public void setOrder_msg(String order_msg) {
        this.order_msg = order_msg;
    }

}
