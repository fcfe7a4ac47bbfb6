/*
 * Immutable carrier of one encrypted request's iv, mac and datas strings. The constructor stores
 * them unchecked, and toString prints all three as they are.
 */
package com.caldara.mall.entools;

/**
 * 一次加密请求的三个表单字段：iv、mac、datas
 */
public class RequestModel {
    private String iv;
    private String mac;
    private String datas;

    public RequestModel(String iv, String mac, String datas) {
        this.iv = iv;
        this.mac = mac;
        this.datas = datas;
    }

    public String getIv() {
        return iv;
    }

    public String getMac() {
        return mac;
    }

    public String getDatas() {
        return datas;
    }

    @Override
    public String toString() {
        return "RequestModel{iv='" + iv + "', mac='" + mac + "', datas='" + datas + "'}";
    }
}
