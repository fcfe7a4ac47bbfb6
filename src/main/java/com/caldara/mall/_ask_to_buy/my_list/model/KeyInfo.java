/*
 * Single-field bean: key is set before the object is turned into request data.
 */
package com.caldara.mall._ask_to_buy.my_list.model;

/**
 * 登录key，加密后作为我的求购列表的请求数据 {"key":…}
 */
public class KeyInfo {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
