/*
 * Reads alipay_str from a pay reply's datas; both stay null if the reply lacks them.
 */
package com.caldara.mall.pay.m;

/**
 * Reply of the pay request for the Alipay channel: the signed order text handed to PayTask.
 */
public class AliRequestbody {
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    public static class Datas {
        private String alipay_str;

        public String getAlipay_str() {
            return alipay_str;
        }
    }
}
