/*
 * Maps the history_city table for xUtils: the id is generated as rows are saved, so the row with
 * the highest id is the newest city.
 */
package com.caldara.mall._location.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A city chosen or located before (newest = highest id).
 */
@Table(name = "history_city")
public class HistoryCity {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "city")
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
