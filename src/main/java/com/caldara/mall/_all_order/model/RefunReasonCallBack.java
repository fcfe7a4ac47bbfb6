/*
 * Models the refund reasons reply: datas lists each reason's id and its display text, which
 * Adapter_refund_reason shows one per row.
 */
package com.caldara.mall._all_order.model;

import java.util.List;

/**
 * Reply of the refund reasons list.
 */
public class RefunReasonCallBack {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {

        private String reason_id;
        private String reason_info;

        public String getReason_id() {
            return reason_id;
        }

        public String getReason_info() {
            return reason_info;
        }
    }
}
