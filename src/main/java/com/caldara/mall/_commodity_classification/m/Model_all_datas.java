/*
 * Models the whole category tree reply: datas holds the top-level categories, and each one's
 * nex_class_data lists its second-level children. The top-level DatasBean is read-only, while
 * NexClassDataBean carries xUtils Table and Column annotations and a setter for every mapped
 * field, so a child row can be built or edited in code and stored in the nex_class_data table.
 * Every category field is text, ids and sort order included.
 */
package com.caldara.mall._commodity_classification.m;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * The category tree: top-level categories with their second level in nex_class_data.
 */
public class Model_all_datas {
    private int code;
    /**
     * The getter hands out the held list itself; there is no setter, so nothing here replaces the
     * tree once it is built.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * A top-level category: the same gc_ fields as a table row plus its children, but with getters
     * only and no table mapping.
     */
    public static class DatasBean {
        private String gc_id;
        private String gc_name;
        private String type_name;
        private String gc_parent_id;
        private String commis_rate;
        /**
         * gc_sort is text, so sorting by it as a string puts "10" before "9"; parse it to an int
         * to sort by number.
         */
        private String gc_sort;
        private String gc_virtual;
        private String gc_title;
        private String gc_keywords;
        private String gc_description;
        private String gc_show;
        /**
         * The children's element type is the annotated table class, so a child can be stored as it
         * is without copying its fields.
         */
        private List<NexClassDataBean> nex_class_data;

        public String getGc_id() {
            return gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public String getType_name() {
            return type_name;
        }

        public String getGc_parent_id() {
            return gc_parent_id;
        }

        public String getCommis_rate() {
            return commis_rate;
        }

        public String getGc_sort() {
            return gc_sort;
        }

        public String getGc_virtual() {
            return gc_virtual;
        }

        public String getGc_title() {
            return gc_title;
        }

        public String getGc_keywords() {
            return gc_keywords;
        }

        public String getGc_description() {
            return gc_description;
        }

        public String getGc_show() {
            return gc_show;
        }

        public List<NexClassDataBean> getNex_class_data() {
            return nex_class_data;
        }

        /**
         * A category row of the local category table (gc_parent_id "0" = top level).
         */
        @Table(name = "nex_class_data")
        public static class NexClassDataBean {
            /**
             * Local key column only; it has neither getter nor setter, so the other classes cannot
             * read or set it.
             */
            @Column(name = "id", isId = true)
            private int id;
            @Column(name = "gc_id")
            private String gc_id;
            @Column(name = "gc_name")
            private String gc_name;
            @Column(name = "type_name")
            private String type_name;
            /**
             * Text like the rest, so test a top-level row with "0".equals(getGc_parent_id())
             * rather than ==, which compares references.
             */
            @Column(name = "gc_parent_id")
            private String gc_parent_id;
            /**
             * commis_rate is text as well; parse it, e.g. with Double.parseDouble, before using it
             * in any arithmetic.
             */
            @Column(name = "commis_rate")
            private String commis_rate;
            @Column(name = "gc_sort")
            private String gc_sort;
            @Column(name = "gc_virtual")
            private String gc_virtual;
            @Column(name = "gc_title")
            private String gc_title;
            @Column(name = "gc_keywords")
            private String gc_keywords;
            @Column(name = "gc_description")
            private String gc_description;
            @Column(name = "gc_show")
            private String gc_show;

            public String getGc_id() {
                return gc_id;
            }

            public void setGc_id(String gc_id) {
                this.gc_id = gc_id;
            }

            public String getGc_name() {
                return gc_name;
            }

            public void setGc_name(String gc_name) {
                this.gc_name = gc_name;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getGc_parent_id() {
                return gc_parent_id;
            }

            public void setGc_parent_id(String gc_parent_id) {
                this.gc_parent_id = gc_parent_id;
            }

            public String getCommis_rate() {
                return commis_rate;
            }

            public void setCommis_rate(String commis_rate) {
                this.commis_rate = commis_rate;
            }

            public String getGc_sort() {
                return gc_sort;
            }

            public void setGc_sort(String gc_sort) {
                this.gc_sort = gc_sort;
            }

            public String getGc_virtual() {
                return gc_virtual;
            }

            public void setGc_virtual(String gc_virtual) {
                this.gc_virtual = gc_virtual;
            }

            public String getGc_title() {
                return gc_title;
            }

            public void setGc_title(String gc_title) {
                this.gc_title = gc_title;
            }

            public String getGc_keywords() {
                return gc_keywords;
            }

            public void setGc_keywords(String gc_keywords) {
                this.gc_keywords = gc_keywords;
            }

            public String getGc_description() {
                return gc_description;
            }

            public void setGc_description(String gc_description) {
                this.gc_description = gc_description;
            }

            public String getGc_show() {
                return gc_show;
            }

            public void setGc_show(String gc_show) {
                this.gc_show = gc_show;
            }

            /**
             * Prints only gc_id, gc_name and gc_parent_id, e.g. NexClassDataBean{gc_id='5',
             * gc_name='Tea', gc_parent_id='0'}; the other fields stay out of the text.
             */
            @Override
            public String toString() {
                return "NexClassDataBean{gc_id='" + gc_id + "', gc_name='" + gc_name + "', gc_parent_id='" + gc_parent_id + "'}";
            }
        }
    }
}
