/*
 * Maps the carousel news reply with a JSON mapper. Only result, with each item's title, articleId
 * and cover list, has fields; error and errorMsg are dropped.
 */
package com.caldara.mall._news.m;

import java.util.List;

/**
 * 轮播新闻 {error, errorMsg, result:[{title, articleId, cover:[{url}]}]}
 */
public class HeadNewsInfo {
    private List<HeadNews> result;

    public List<HeadNews> getResult() {
        return result;
    }

    public static class HeadNews {
        private String title;
        private String articleId;
        /**
         * Each list entry holds a relative url. It is null when the reply has no cover key.
         */
        private List<Cover> cover;

        public String getTitle() {
            return title;
        }

        public String getArticleId() {
            return articleId;
        }

        public List<Cover> getCover() {
            return cover;
        }

        public static class Cover {
            private String url;//相对路径

            public String getUrl() {
                return url;
            }
        }
    }
}
