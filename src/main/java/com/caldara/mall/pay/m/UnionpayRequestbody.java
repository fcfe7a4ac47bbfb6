/*
 * Reads pay_sn from a pay reply's datas as text; both stay null if the reply lacks them.
 */
package com.caldara.mall.pay.m;

/**
 * Reply of the pay request for the UnionPay channel: the UnionPay serial number.
 */
public class UnionpayRequestbody {
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    public static class Datas {
        private String pay_sn;

        public String getPay_sn() {
            return pay_sn;
        }
    }
}
