/*
 * Mutable holder of three strings, key, up_w and up_da, each null until its setter runs and
 * returned unchanged by its getter.
 */
package com.caldara.mall.model;

/**
 * 修改用户头像与用户的de名字
 */
public class UserChange {
    private String key;
    private String up_w;
    private String up_da;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUp_w() {
        return up_w;
    }

    public void setUp_w(String up_w) {
        this.up_w = up_w;
    }

    public String getUp_da() {
        return up_da;
    }

    public void setUp_da(String up_da) {
        this.up_da = up_da;
    }
}
