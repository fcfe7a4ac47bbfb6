/*
 * Collects what a buyer writes about one goods of an order, score, comment, a photo string and a
 * photo_list, together with the order-wide fields. All values are text set through the setters, so
 * callers convert numbers and flags to strings before setting them. toString prints every field on
 * one line.
 */
package com.caldara.mall._comments.m;

import java.util.List;

/**
 * The comment on one goods of an order; the first of an order's list also carries the
 * order-wide fields (key, order_id, anony, store scores, goods) sent to the server.
 */
public class Model_Submit_Comments {
    /**
     * score marks this goods alone, while store_deliverycredit and store_servicecredit score the
     * store and so belong with the order-wide fields.
     */
    private String score;
    private String photo;
    private String goods_id;
    private String order_id;
    private String store_deliverycredit;
    private String store_servicecredit;
    private String anony;
    private String comment;
    /**
     * key is the login key, as in the other request beans.
     */
    private String key;
    private String goods;
    private List<String> photo_list;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStore_deliverycredit() {
        return store_deliverycredit;
    }

    public void setStore_deliverycredit(String store_deliverycredit) {
        this.store_deliverycredit = store_deliverycredit;
    }

    public String getStore_servicecredit() {
        return store_servicecredit;
    }

    public void setStore_servicecredit(String store_servicecredit) {
        this.store_servicecredit = store_servicecredit;
    }

    public String getAnony() {
        return anony;
    }

    public void setAnony(String anony) {
        this.anony = anony;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public List<String> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(List<String> photo_list) {
        this.photo_list = photo_list;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, e.g. score='null', and photo_list
        // prints through the list's own toString.
        return "Model_Submit_Comments{" + "score='" + score + "'" + ", " + "photo='" + photo + "'" + ", " + "goods_id='" + goods_id + "'" + ", " + "order_id='" + order_id + "'" + ", " + "store_deliverycredit='" + store_deliverycredit + "'" + ", " + "store_servicecredit='" + store_servicecredit + "'" + ", " + "anony='" + anony + "'" + ", " + "comment='" + comment + "'" + ", " + "key='" + key + "'" + ", " + "goods='" + goods + "'" + ", photo_list=" + photo_list + "}";
    }
}
