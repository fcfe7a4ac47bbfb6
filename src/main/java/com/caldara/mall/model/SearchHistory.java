/*
 * Maps one row of the search_history table through xUtils annotations.
 */
package com.caldara.mall.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One searched keyword, kept by the search screen (newest = highest id).
 */
@Table(name = "search_history")
public class SearchHistory {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "history")
    private String history;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    @Override
    public String toString() {
        return "SearchHistory{id=" + id + ", history='" + history + "'}";
    }
}
