/*
 * Pairs a city with a district, both given to the constructor; there are no setters, though the
 * fields are visible within the package.
 */
package com.caldara.mall._ask_to_buy.release;

/**
 * 区域（城市、区）
 */
public class model_quyu {
    String city;
    String district;

    public model_quyu(String city, String district) {
        this.city = city;
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
