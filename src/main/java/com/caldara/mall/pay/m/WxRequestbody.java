/*
 * Read-only WeChat pay fields from the reply's datas: partner id, prepay id, nonce, timestamp and
 * sign. All are strings, the timestamp included, so each is passed on exactly as the reply wrote
 * it, and any missing one is null.
 */
package com.caldara.mall.pay.m;

/**
 * Reply of the pay request for the WeChat channel: the fields of the WeChat pay request.
 */
public class WxRequestbody {
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    public static class Datas {
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
