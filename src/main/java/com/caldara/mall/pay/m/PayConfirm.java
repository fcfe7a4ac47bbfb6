/*
 * Reads api_pay_state from the confirmation reply. It is an int, so a missing value reads as 0,
 * the same as unpaid.
 */
package com.caldara.mall.pay.m;

/**
 * Reply of the pay confirmation: api_pay_state 0 unpaid, 1 paid, 2 no such order.
 */
public class PayConfirm {
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    public static class Datas {
        private int api_pay_state;

        public int getApi_pay_state() {
            return api_pay_state;
        }
    }
}
