/*
 * Holds one page of collected stores: code and msg report the outcome as text, and datas lists the
 * stores. Each row carries store_id to identify the store and log_id for the delete call. It also
 * holds the avatar, name and new-goods count as text, and a selecet flag for edit mode.
 */
package com.caldara.mall._my.collect;

import java.util.List;

/**
 * Reply of the collected-stores list: code, msg and one page of stores in datas.
 */
public class Model_store {

    private String code;
    private String msg;
    private List<DatasBean> datas;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String store_id;
        /**
         * The favourite's own id, which the delete call takes.
         */
        private String log_id;
        private String store_avatar;
        private String store_name;
        private String store_newgoods_num;
        /**
         * Edit-mode selection, kept on the client only.
         */
        private transient boolean selecet;

        public String getStore_id() {
            return store_id;
        }

        public String getLog_id() {
            return log_id;
        }

        public String getStore_avatar() {
            return store_avatar;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_newgoods_num() {
            return store_newgoods_num;
        }

        public boolean isSelecet() {
            return selecet;
        }

        /**
         * transient keeps selecet out of serialization, so a newly created row is false until it
         * is set here.
         */
        public void setSelecet(boolean selecet) {
            this.selecet = selecet;
        }
    }
}
