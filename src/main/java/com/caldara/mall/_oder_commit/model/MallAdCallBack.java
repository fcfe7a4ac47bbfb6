/*
 * Maps the default-address reply with a JSON mapper. Getters only, so it is read-only once parsed.
 */
package com.caldara.mall._oder_commit.model;

/**
 * Reply of the default-address request: code and msg as text, datas the default address.
 */
public class MallAdCallBack {
    /**
     * Text, not a number, so compare it as a string, for example with equals("…"), not with ==.
     */
    private String code;
    private String msg;
    /**
     * Null when the reply has no datas key.
     */
    private DatasBean datas;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String address_id;
        private String true_name;
        private String tel_phone;
        private String area_info;
        private String address;

        public String getAddress_id() {
            return address_id;
        }

        public String getTrue_name() {
            return true_name;
        }

        public String getTel_phone() {
            return tel_phone;
        }

        public String getArea_info() {
            return area_info;
        }

        public String getAddress() {
            return address;
        }
    }
}
