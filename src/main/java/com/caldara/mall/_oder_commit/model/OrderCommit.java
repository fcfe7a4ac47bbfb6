/*
 * Mutable holder for six String values, each reached through a plain getter and setter pair with
 * no checks, so every field stays null until a caller sets it.
 */
package com.caldara.mall._oder_commit.model;

/**
 * Setters store the argument as given, so null or empty strings are kept unchanged and any check
 * for a required value falls to the code that reads these fields.
 */
public class OrderCommit {
    private String key;
    private String address_id;
    private String is_cart;
    private String pay_name;
    private String casrt_id;
    private String inv_datas;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIs_cart() {
        return is_cart;
    }

    public void setIs_cart(String is_cart) {
        this.is_cart = is_cart;
    }


    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getCasrt_id() {
        return casrt_id;
    }

    public void setCasrt_id(String casrt_id) {
        this.casrt_id = casrt_id;
    }

    public String getInv_datas() {
        return inv_datas;
    }

    public void setInv_datas(String inv_datas) {
        this.inv_datas = inv_datas;
    }
}
