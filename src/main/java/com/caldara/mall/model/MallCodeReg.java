/*
 * The caller sets phone and sms_type. captcha has only a getter, so it stays null until a reply is
 * read into this object.
 */
package com.caldara.mall.model;

/**
 * 获取短信验证码：请求体 {phone, sms_type}，应答解密后带 captcha
 */
public class MallCodeReg {
    private String phone;
    private String sms_type;
    private String captcha;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSms_type() {
        return sms_type;
    }

    public void setSms_type(String sms_type) {
        this.sms_type = sms_type;
    }

    public String getCaptcha() {
        return captcha;
    }
}
