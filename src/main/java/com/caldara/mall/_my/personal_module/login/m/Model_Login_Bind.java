/*
 * Holds the fields of a quick-login request and turns them into an encrypted, signed RequestModel
 * for three calls: bind, register and third-party login. Each builder serializes the whole model
 * to JSON with Aes.toJson and encrypts it under UrlAddress.AES_KEY with a fresh IV. It then
 * computes an HMAC-SHA512 with UrlAddress.KEY_MAC over a concatenation of selected fields. The
 * three builders differ only in which fields go into that concatenation.
 */
package com.caldara.mall._my.personal_module.login.m;

import com.caldara.mall.entools.Aes;
import com.caldara.mall.entools.HMac;
import com.caldara.mall.entools.RequestModel;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.UrlAddress;

/**
 * 便捷登录 绑定/注册/登录 请求参数
 */

public class Model_Login_Bind {
    /**
     * Static, so one set is shared by every instance; each builder overwrites all three before
     * building its RequestModel, and they hold only the latest values.
     */
    private static String iv;
    private static String datas;
    private static String hmac;

    /**
     * 用户名
     */
    String username;
    /**
     * 密码
     */
    String password;
    /**
     * 验证码
     */
    String code;

    /**
     * 会员类型
     */
    String member_type;

    /**
     * 绑定的方式
     */
    String bind_type;
    /**
     * 绑定的id
     */
    String openid;
    /**
     * 登录的token
     */
    String tokens;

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

    public void setMember_type(String member_typ) {
        this.member_type = member_typ;
    }

    public String getBind_type() {
        return bind_type;
    }

    public void setBind_type(String bind_type) {
        this.bind_type = bind_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getToken() {
        return tokens;
    }

    public void setToken(String tokens) {
        this.tokens = tokens;
    }

    @Override
    public String toString() {
        return "Model_Login_Bind{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", code='" + code + '\'' +
                ", member_type='" + member_type + '\'' +
                ", bind_type='" + bind_type + '\'' +
                ", openid='" + openid + '\'' +
                ", tokens='" + tokens + '\'' +
                '}';
    }

    /**
     * 便捷登录 绑定得到RequestModel
     */
    public RequestModel getRequestModel_Bind(Model_Login_Bind model) throws Exception {
        // Works on the model passed in, not on this, so the receiver's own fields play no part;
        // the JSON carries every field, including ones left out of the MAC.
        String json = Aes.toJson(model);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // The MAC input is plain concatenation with no separator: username "u", password "p",
        // bind_type "b", openid "o" and token "t" give "upbot". A null field contributes the text
        // "null".
        String datasStr = model.getUsername() + model.getPassword() + model.getBind_type() + model.getOpenid() + model.getToken();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     *  便捷登录 注册得到RequestModel
     */
    public RequestModel getRequestModel_Register(Model_Login_Bind model) throws Exception {
        LogPrint.xf("getRequestModel_Register bind_type=" + model.getBind_type());
        String json = Aes.toJson(model);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // Register also signs code and member_type, in the order username, password, code,
        // member_type, bind_type, openid, token.
        String datasStr = model.getUsername() + model.getPassword()+model.getCode()+model.getMember_type() + model.getBind_type() + model.getOpenid() + model.getToken();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }

    /**
     * 便捷登录 直接使用第三方登录得到RequestModel
     */
    public RequestModel getRequestModel_Login(Model_Login_Bind model) throws Exception {
        String json = Aes.toJson(model);
        iv = Aes.getIvParameter();
        datas = Aes.Encrypt(json, UrlAddress.AES_KEY, iv);
        // Login signs only bind_type, openid and token; username and password stay inside the
        // encrypted JSON but outside the MAC.
        String datasStr = model.getBind_type() + model.getOpenid() + model.getToken();
        hmac = HMac.hmacSHA512(datasStr, UrlAddress.KEY_MAC);
        RequestModel requestModel = new RequestModel(iv, hmac, datas);
        return requestModel;
    }
}
