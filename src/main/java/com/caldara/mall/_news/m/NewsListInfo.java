/*
 * Maps one page of the news list reply. error and errorMsg have no fields and are dropped.
 */
package com.caldara.mall._news.m;

import java.util.List;

/**
 * 新闻列表 {error, errorMsg, result:{pageNum, maxPage, items:[…]}}
 */
public class NewsListInfo {
    private NewsResult result;

    public NewsResult getResult() {
        return result;
    }

    public static class NewsResult {
        /**
         * The page number and last page number from the reply. Comparing them tells a caller
         * whether another page exists.
         */
        private int pageNum;
        private int maxPage;
        private List<News> items;

        public int getPageNum() {
            return pageNum;
        }

        public int getMaxPage() {
            return maxPage;
        }

        public List<News> getItems() {
            return items;
        }
    }

    public static class News {
        private String title;
        /**
         * Kept as text, as sent. Parse it before doing any arithmetic on it.
         */
        private String lookCount;
        private String lastUpdateTime;//"日期 时间"
        private String categoryName;
        /**
         * Uses NewCover, which is separate from HeadNewsInfo's Cover although both hold one url.
         * One cannot be passed where the other is expected.
         */
        private List<NewCover> cover;
        /**
         * A String here, while Model_Red_Black.DataBean uses an int articleId.
         */
        private String articleId;

        public String getTitle() {
            return title;
        }

        public String getLookCount() {
            return lookCount;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public List<NewCover> getCover() {
            return cover;
        }

        public String getArticleId() {
            return articleId;
        }
    }

    public static class NewCover {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
