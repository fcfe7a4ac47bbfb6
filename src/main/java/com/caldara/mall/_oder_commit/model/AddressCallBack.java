/*
 * Carries the picked address as five settable text fields, with no logic of its own.
 */
package com.caldara.mall._oder_commit.model;

/**
 * The address picked on the address screen, posted on EventBus to the order form.
 */
public class AddressCallBack {
    private String username;
    private String phone;
    private String areainfo;
    private String address;
    /**
     * The only field that identifies the address. The other four are display text.
     */
    private String address_id;

    /**
     * Named username, phone and areainfo, unlike MallAdCallBack.DatasBean's true_name, tel_phone
     * and area_info. There is no shared type, so values are copied between the two field by field.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreainfo() {
        return areainfo;
    }

    public void setAreainfo(String areainfo) {
        this.areainfo = areainfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
}
