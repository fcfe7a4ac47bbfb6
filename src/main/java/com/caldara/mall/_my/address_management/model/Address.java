/*
 * Describes one delivery address: recipient, phone, region, street, postcode and the default flag.
 * The region is held twice, as the province_id, city_id and area_id numbers and as area_info text.
 * These are separate fields, and nothing here keeps them in step. toString prints every field
 * except the three region ids.
 */
package com.caldara.mall._my.address_management.model;

import java.io.Serializable;

/**
 * One delivery address of the address list. Gson fills it by field name from the list reply, and
 * it travels to the edit screen as a Serializable extra.
 */
public class Address implements Serializable {

    private String address_id;
    private String true_name;
    private String tel_phone;
    /**
     * The numeric region ids default to 0 when the reply leaves them out.
     */
    private int province_id;
    private int city_id;
    private int area_id;
    private String area_info;
    private String address;
    private String zip_code;
    /**
     * "1" for the default address, "0" otherwise.
     */
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getTel_phone() {
        return tel_phone;
    }

    public int getProvince_id() {
        return province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getAddress() {
        return address;
    }

    public String getZip_code() {
        return zip_code;
    }

    /**
     * The flag is text, so compare it with "1" using equals; a missing flag gives null.
     */
    public String getIs_default() {
        return is_default;
    }

    @Override
    public String toString() {
        return "Address{" +
                "address_id='" + address_id + '\'' +
                ", true_name='" + true_name + '\'' +
                ", tel_phone='" + tel_phone + '\'' +
                ", area_info='" + area_info + '\'' +
                ", address='" + address + '\'' +
                ", zip_code='" + zip_code + '\'' +
                ", is_default='" + is_default + '\'' +
                '}';
    }
}
