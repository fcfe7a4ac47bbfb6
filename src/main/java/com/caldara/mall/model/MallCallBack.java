/*
 * Outer reply of the encrypted calls. code and msg are plain, while datas carries the encrypted
 * result together with the iv needed to decrypt it and a mac. There are no setters, so every field
 * is filled only by reading a reply.
 */
package com.caldara.mall.model;

/**
 * 加密接口的应答 {code, msg, datas:{iv, result, mac}}
 */
public class MallCallBack {
    private String code;
    private String msg;
    private Datas datas;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Datas getDatas() {
        return datas;
    }

    public static class Datas {
        private String iv;
        private String result;
        private String mac;
        /** The security code, sent in clear by MEMBERGETCAPTCHA. */
        private String captcha;

        public String getIv() {
            return iv;
        }

        public String getResult() {
            return result;
        }

        public String getMac() {
            return mac;
        }

        public String getCaptcha() {
            return captcha;
        }
    }
}
