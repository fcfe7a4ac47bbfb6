/*
 * Read-only login result with getters only. The session key, user ids, chat id, chat token and
 * avatar come only from reading the decrypted reply, and any the reply lacks stay null.
 */
package com.caldara.mall.model;

/**
 * 登录结果（解密后的 datas.result）
 */
public class LoginCallBack {
    private String key;
    private String userid;
    private String username;
    private String rongyun_id;
    private String rongyun_token;
    private String member_avatar;

    public String getKey() {
        return key;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getRongyun_id() {
        return rongyun_id;
    }

    public String getRongyun_token() {
        return rongyun_token;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    @Override
    public String toString() {
        return "LoginCallBack{key=" + key + ", userid=" + userid + ", username=" + username
                + ", rongyun_id=" + rongyun_id + ", rongyun_token=" + rongyun_token + ", member_avatar=" + member_avatar + "}";
    }
}
