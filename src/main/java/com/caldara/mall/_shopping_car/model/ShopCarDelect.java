/*
 * Plain holder for the two strings of a cart delete call; setters store their input unchanged, so
 * cart_id carries whatever joining and order the caller chose.
 */
package com.caldara.mall._shopping_car.model;

/**
 * Request of the cart delete: the session key and the comma-joined cart ids.
 */
public class ShopCarDelect {
    private String key;
    private String cart_id;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }
}
