/*
 * Bare code and msg reply; both stay null when the reply omits them.
 */
package com.caldara.mall.model;

/**
 * 接口应答 {code, msg}
 */
public class Model_Object {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
