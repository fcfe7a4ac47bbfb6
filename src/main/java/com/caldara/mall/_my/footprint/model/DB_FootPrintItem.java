/*
 * Maps the browsing-history table for xUtils: one row per browsed goods, with its id, image, name,
 * price and the time it was seen. Nothing in this mapping stops two rows from sharing a goods_id;
 * the writer keeps it to one row per goods. The newest-first order comes from time, so a revisit
 * has to update time for the row to move up.
 */
package com.caldara.mall._my.footprint.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One browsed goods, written by the goods details screen (one row per goods_id) and listed,
 * newest first, by the footprint screen.
 */
@Table(name = "db_foot_print_item")
public class DB_FootPrintItem {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "goods_id")
    private String goods_id;
    /**
     * goods_imv is the image column, and its getter and setter keep that spelling.
     */
    @Column(name = "goods_imv")
    private String goods_imv;
    @Column(name = "goods_name")
    private String goods_name;
    @Column(name = "goods_price")
    private String goods_price;
    /**
     * time is a long, 0 until set, and rows sort on it newest first.
     */
    @Column(name = "time")
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_imv() {
        return goods_imv;
    }

    public void setGoods_imv(String goods_imv) {
        this.goods_imv = goods_imv;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "DB_FootPrintItem{" + "id=" + id + ", goods_id='" + goods_id + '\'' + ", goods_name='" + goods_name + '\''
                + ", goods_price='" + goods_price + '\'' + ", time=" + time + '}';
    }
}
