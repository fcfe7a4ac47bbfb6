/*
 * Holds the home-page reply: datas.item is the ordered list of sections, and datas.news holds the
 * headlines. Each section's item_app_css names its layout, and item_data holds its tiles. Each
 * tile pairs an image with a type and a data value that is read according to that type. News rows
 * carry the title to show and the article_id that identifies the article.
 */
package com.caldara.mall._mall.model;

import java.util.List;

/**
 * Home-page reply: the sections (picked by item_app_css) and the news headlines.
 */
public class MallInfo {
    private int code;
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    public static class Datas {
        private List<Item> item;
        private List<News> news;

        public List<Item> getItem() {
            return item;
        }

        public List<News> getNews() {
            return news;
        }
    }

    public static class Item {
        private String item_app_css;
        private List<ItemData> item_data;

        public String getItem_app_css() {
            return item_app_css;
        }

        public List<ItemData> getItem_data() {
            return item_data;
        }
    }

    /**
     * One tile: type is "keyword", "url", "goods", "class" or "store", and data the keyword, address or id.
     */
    public static class ItemData {
        private String image;
        private String data;
        private String type;
        /**
         * sell_type is passed through as text, and nothing in this class reads it.
         */
        private String sell_type;

        public String getImage() {
            return image;
        }

        public String getData() {
            return data;
        }

        public String getType() {
            return type;
        }

        public String getSell_type() {
            return sell_type;
        }
    }

    public static class News {
        private String article_title;
        private String article_id;

        public String getArticle_title() {
            return article_title;
        }

        public String getArticle_id() {
            return article_id;
        }
    }
}
