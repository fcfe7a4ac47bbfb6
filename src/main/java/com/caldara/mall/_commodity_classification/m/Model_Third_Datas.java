/*
 * Models the third-level categories reply and also serves as a local table: DatasBean rows map to
 * the third_datas table through xUtils annotations, with id as the key column. times is the only
 * field with a setter, so code raises it before storing the row again.
 */
package com.caldara.mall._commodity_classification.m;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * The third-level categories of a second-level one; a tapped row is kept with its tap count.
 */
public class Model_Third_Datas {
    private int code;
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    @Table(name = "third_datas")
    public static class DatasBean {
        @Column(name = "id", isId = true)
        private int id;
        @Column(name = "gc_id")
        private String gc_id;
        @Column(name = "gc_name")
        private String gc_name;
        /**
         * Starts at 0 as an int field; setTimes(getTimes() + 1) records one more tap.
         */
        @Column(name = "times")
        private int times;

        public String getGc_id() {
            return gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }
}
