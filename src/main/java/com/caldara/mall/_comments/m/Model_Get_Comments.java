/*
 * Models a goods' comments reply through nested beans: DatasBean holds the counts per kind, the
 * page of comments and the store's scores, all as text. The outer class declares no fields and
 * serves only as the namespace of DatasBean. Each comment carries the commenter's name,
 * geval_goodnum, the content, the goods name and a list of image strings.
 */
package com.caldara.mall._comments.m;

import java.util.List;

/**
 * One page of a goods' comments: counts per kind, the comments and the store's scores.
 */
public class Model_Get_Comments {

    public static class DatasBean {
        private EvaluateNumBean evaluate_num;
        private List<EvaluateListBean> evaluate_list;
        private List<EvaluateStoreBean> evaluate_store;

        public EvaluateNumBean getEvaluate_num() {
            return evaluate_num;
        }

        public List<EvaluateListBean> getEvaluate_list() {
            return evaluate_list;
        }

        public List<EvaluateStoreBean> getEvaluate_store() {
            return evaluate_store;
        }

        /**
         * Counts of all, good, normal and bad comments as text; parse them before doing sums,
         * since "3" + "2" concatenates to "32" instead of giving 5.
         */
        public static class EvaluateNumBean {
            private String all;
            private String good;
            private String normal;
            private String bad;

            public String getAll() {
                return all;
            }

            public String getGood() {
                return good;
            }

            public String getNormal() {
                return normal;
            }

            public String getBad() {
                return bad;
            }
        }

        public static class EvaluateListBean {
            private String geval_frommembername;
            /**
             * geval_goodnum is text too and has to be parsed before it is used as a number.
             */
            private String geval_goodnum;
            private String geval_content;
            private String geval_goodsname;
            private List<String> geval_image;

            public String getGeval_frommembername() {
                return geval_frommembername;
            }

            public String getGeval_goodnum() {
                return geval_goodnum;
            }

            public String getGeval_content() {
                return geval_content;
            }

            public String getGeval_goodsname() {
                return geval_goodsname;
            }

            public List<String> getGeval_image() {
                return geval_image;
            }
        }

        /**
         * One store score entry; the reply gives a list of them, each holding only a credit value
         * as text.
         */
        public static class EvaluateStoreBean {
            private String credit;

            public String getCredit() {
                return credit;
            }
        }
    }
}
