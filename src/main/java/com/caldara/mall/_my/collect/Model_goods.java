/*
 * Holds one page of collected goods: code and msg report the outcome as text, and datas lists the
 * rows. Each row keeps two ids: fav_id to open the goods and log_id to delete the favourite. Each
 * row also has a selecet flag that only the client uses, in edit mode.
 */
package com.caldara.mall._my.collect;

import java.util.List;

/**
 * Reply of the collected-goods list: code, msg and one page of goods in datas.
 */
public class Model_goods {

    /**
     * code is a string here, so compare it as text.
     */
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
        /**
         * The goods id, which opens the goods details.
         */
        private String fav_id;
        /**
         * The favourite's own id, which the delete call takes.
         */
        private String log_id;
        private String goods_image;
        private String goods_name;
        private String price_interval;
        private String goods_state;
        /**
         * Edit-mode selection, kept on the client only.
         */
        private transient boolean selecet;

        public String getFav_id() {
            return fav_id;
        }

        public String getLog_id() {
            return log_id;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice_interval() {
            return price_interval;
        }

        public String getGoods_state() {
            return goods_state;
        }

        public boolean isSelecet() {
            return selecet;
        }

        /**
         * selecet is transient, so serialization skips it and a new row starts unselected. A
         * selection lives only on this object.
         */
        public void setSelecet(boolean selecet) {
            this.selecet = selecet;
        }
    }
}
