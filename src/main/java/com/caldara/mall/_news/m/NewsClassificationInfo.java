/*
 * Maps the news category reply. Each category is also an xUtils database row in the
 * news_classification table.
 */
package com.caldara.mall._news.m;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 新闻分类 {error, errorMsg, result:[{categoryName, categoryId}]}；分类保存在本地数据库
 */
public class NewsClassificationInfo {
    private List<NewsClassification> result;

    public List<NewsClassification> getResult() {
        return result;
    }

    @Table(name = "news_classification")
    public static class NewsClassification {
        /**
         * With autoGen false the database does not assign ids. The caller must set a distinct one
         * through setId before saving, since every unset id is 0.
         */
        @Column(name = "id", isId = true, autoGen = false)
        private int id;
        @Column(name = "categoryName")
        private String categoryName;
        @Column(name = "categoryId")
        private String categoryId;

        /**
         * The only setter. The name and id are filled only by the JSON mapper or by a database
         * read.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }
}
