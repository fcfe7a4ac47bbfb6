/*
 * Maps the city table for xUtils: id is the key, and username holds the city name that the list
 * shows.
 */
package com.caldara.mall._location;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A city of the city list (shipped database), in pinyin order.
 */
@Table(name = "city")
public class ItemBean {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "username")
    private String username;

    public String getUsername() {
        return username;
    }
}
