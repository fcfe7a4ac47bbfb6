/*
 * Maps the red/black list reply into nested beans with a JSON mapper. Getters only.
 * Adapter_red_black_list reads the title, update time and cover of each DataBean.
 */
package com.caldara.mall._red_black_list.m;

import java.util.List;

/**
 * Reply of the red/black list: an error flag and one page of articles in result.data.
 */
public class Model_Red_Black {

    /**
     * Filled from the reply, but it has no getter, so nothing outside this class can read it.
     */
    private boolean error;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Null when the reply has no data key. The adapter calls size() on the list it is given.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * An int here, while the news models keep articleId as a String.
             */
            private int articleId;
            private String title;
            /**
             * Full "date time" text. The adapter shows only the part before the first space.
             */
            private String lastUpdateTime;
            private String cover;

            public int getArticleId() {
                return articleId;
            }

            public String getTitle() {
                return title;
            }

            public String getLastUpdateTime() {
                return lastUpdateTime;
            }

            /**
             * Picture path on the news host, or null when the article has none.
             */
            public String getCover() {
                return cover;
            }

            /**
             * For logging only; it covers all four fields.
             */
            @Override
            public String toString() {
                return "DataBean{" +
                        "articleId=" + articleId +
                        ", title='" + title + '\'' +
                        ", lastUpdateTime='" + lastUpdateTime + '\'' +
                        ", cover='" + cover + '\'' +
                        '}';
            }
        }
    }
}
