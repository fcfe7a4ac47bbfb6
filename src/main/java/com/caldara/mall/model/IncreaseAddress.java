/*
 * One request body serves the add, edit and delete address calls, and each call fills only the
 * fields it needs. Setters store values unchanged, so the key, ids, names, phone and default flag
 * all pass through exactly as given.
 */
package com.caldara.mall.model;

/**
 * Request body of the address add, edit and delete calls. Fields left null are sent as absent.
 */
public class IncreaseAddress {

    private String key;
    private String address_id;
    private String true_name;
    /**
     * The three region ids are ints and can never be null, so an unset id goes out as 0 instead of
     * being left out like the string fields.
     */
    private int province_id;
    private int city_id;
    private int area_id;
    /**
     * area_info is text kept apart from the ids, and nothing here keeps it in step with
     * province_id, city_id and area_id.
     */
    private String area_info;
    private String address;
    private String tel_phone;
    private String zip_code;
    /**
     * Kept as a string, not a boolean, so whatever text the caller sets is what the server
     * receives.
     */
    private String is_default;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel_phone() {
        return tel_phone;
    }

    public void setTel_phone(String tel_phone) {
        this.tel_phone = tel_phone;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
