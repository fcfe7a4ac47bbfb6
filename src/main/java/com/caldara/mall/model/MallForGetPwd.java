/*
 * Holds the phone, the new password, the received captcha and sms_type for the reset call. Setters
 * store values unchanged, so empty or null input goes into the request as it is.
 */
package com.caldara.mall.model;

/**
 * 找回密码请求体
 */
public class MallForGetPwd {
    private String phone;
    private String password;
    private String captcha;
    private String sms_type;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getSms_type() {
        return sms_type;
    }

    public void setSms_type(String sms_type) {
        this.sms_type = sms_type;
    }
}
