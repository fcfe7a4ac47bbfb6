package com.caldara.mall.model;

/**
 * 用户基本信息：请求体只带 key，应答解密后为用户信息
 */
public class UserCenterMsg {
    private String key;
    private String member_name;
    private String member_avatar;
    /** "1" man, "2" woman */
    private String sex;
    /** "1" when the user is not a certified store owner */
    private String store_s;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getStore_s() {
        return store_s;
    }
}
