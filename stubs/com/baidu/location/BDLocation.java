// Stand-in for the Baidu location SDK: one location fix with its province, city and address text.
package com.baidu.location;

public class BDLocation {

    private final String province;
    private final String city;
    private final String addrStr;

    public BDLocation(String province, String city, String addrStr) {
        this.province = province;
        this.city = city;
        this.addrStr = addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
