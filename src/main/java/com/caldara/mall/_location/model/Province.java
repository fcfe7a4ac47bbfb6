/*
 * Maps the shipped province table for xUtils, whose rows form a tree: area_parent_id points from a
 * district to its city and from a city to its province. area_id is the stored key and is not
 * generated, so rows keep the database's own ids. The name-only constructor leaves both ids at 0.
 */
package com.caldara.mall._location.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A region row of the shipped database: province (area_deep 1), city (2) or district (3).
 */
@Table(name = "province")
public class Province implements Serializable {
    @Column(name = "area_id", isId = true, autoGen = false)
    private int area_id;
    @Column(name = "area_name")
    private String area_name;
    @Column(name = "area_parent_id")
    private int area_parent_id;
    @Column(name = "area_deep")
    private int area_deep;

    public Province() {
    }

    public Province(String area_name) {
        this.area_name = area_name;
    }

    /** The row's id, which is its area_id. */
    public int getId() {
        return area_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public int getArea_parent_id() {
        return area_parent_id;
    }
}
