/*
 * Serves as both request and reply: the caller sets key, and address_data arrives as JSON text
 * that must be parsed a second time into Address objects.
 */
package com.caldara.mall._my.address_management.model;

/**
 * Request of the address list (only key is sent) and its decrypted reply, whose address_data holds
 * the JSON text of the address array.
 */
public class MallAddressList {

    private String key;
    private String address_data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAddress_data() {
        return address_data;
    }
}
