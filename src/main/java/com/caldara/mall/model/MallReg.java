/*
 * Registration input: username, password, the verification code and member_type. All four are
 * strings stored exactly as set, so member_type carries whatever text the caller chooses and no
 * field is checked here.
 */
package com.caldara.mall.model;

/**
 * 注册请求体
 */
public class MallReg {
    private String username;
    private String password;
    private String code;
    private String member_type;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }
}
