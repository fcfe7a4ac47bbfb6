/*
 * Persists the ask-to-buy form as one row of the xUtils table model_input_content, with each field
 * mapped to a column of the same name and id as the primary key. Input_Presenter reads the same
 * object twice when posting: once whole for encryption and once through twelve getters, starting
 * with getKey, for the MAC. A new field is therefore only signed if it is added to that
 * concatenation too. toString lists every field and is written to the log before each post.
 */
package com.caldara.mall._ask_to_buy.release;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "model_input_content")
public class Model_Input_Content {

    //主键
    @Column(name = "id", isId = true)
    private int id;
    /**
     * Not among the getters concatenated for the MAC.
     */
    @Column(name = "userid")
    private String userid;

    /**
     * First item of the MAC concatenation, so its value starts the signed text.
     */
    @Column(name = "key")
    private String key;     //用户id

    @Column(name = "purchase_title")
    private String purchase_title;      //求购标题

    /**
     * Kept as text, so it enters the MAC concatenation as stored, with no number formatting.
     */
    @Column(name = "purchase_num")
    private String purchase_num;        //求购数量

    @Column(name = "purchase_class_info")
    private String purchase_class_info;     //物品分类名

    @Column(name = "purchase_class_id")
    private String purchase_class_id;       //物品分类id

    @Column(name = "purchase_area_info")
    private String purchase_area_info;  //交易地点名

    @Column(name = "purchase_area_id")
    private String purchase_area_id;    //交易地点id

    @Column(name = "purchase_date")
    private String purchase_date;       //求购期限（天）

    @Column(name = "purchase_name")
    private String purchase_name;       //个人信息

    @Column(name = "purchase_phone")
    private String purchase_phone;      //手机号

    @Column(name = "purchase_msg")
    private String purchase_msg;        //商品或服务描述

    /**
     * Last item of the MAC concatenation.
     */
    @Column(name = "purchase_p_name")
    private String purchase_p_name;        //商品或服务名称


    /**
     * Like id and userid, left out of the MAC, so changing it does not change the signature.
     */
    @Column(name = "input_photo_url")
    private String input_photo_url;

    public String getInput_photo_url() {
        return input_photo_url;
    }

    public void setInput_photo_url(String input_photo_url) {
        this.input_photo_url = input_photo_url;
    }

    /**
     * Until setId is called, id holds Java's default 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPurchase_title() {
        return purchase_title;
    }

    public void setPurchase_title(String purchase_title) {
        this.purchase_title = purchase_title;
    }

    public String getPurchase_p_name() {
        return purchase_p_name;
    }

    public void setPurchase_p_name(String purchase_p_name) {
        this.purchase_p_name = purchase_p_name;
    }

    public String getPurchase_class_info() {
        return purchase_class_info;
    }

    public void setPurchase_class_info(String purchase_class_info) {
        this.purchase_class_info = purchase_class_info;
    }

    public String getPurchase_class_id() {
        return purchase_class_id;
    }

    public void setPurchase_class_id(String purchase_class_id) {
        this.purchase_class_id = purchase_class_id;
    }


    public String getPurchase_num() {
        return purchase_num;
    }

    public void setPurchase_num(String purchase_num) {
        this.purchase_num = purchase_num;
    }

    public String getPurchase_area_info() {
        return purchase_area_info;
    }

    public void setPurchase_area_info(String purchase_area_info) {
        this.purchase_area_info = purchase_area_info;
    }

    public String getPurchase_area_id() {
        return purchase_area_id;
    }

    public void setPurchase_area_id(String purchase_area_id) {
        this.purchase_area_id = purchase_area_id;
    }

    public String getPurchase_date() {
        return purchase_date;
    }

    public void setPurchase_date(String purchase_date) {
        this.purchase_date = purchase_date;
    }

    public String getPurchase_name() {
        return purchase_name;
    }

    public void setPurchase_name(String purchase_name) {
        this.purchase_name = purchase_name;
    }

    public String getPurchase_phone() {
        return purchase_phone;
    }

    public void setPurchase_phone(String purchase_phone) {
        this.purchase_phone = purchase_phone;
    }

    public String getPurchase_msg() {
        return purchase_msg;
    }

    public void setPurchase_msg(String purchase_msg) {
        this.purchase_msg = purchase_msg;
    }


    @Override
    public String toString() {
        // Prints every field, phone number included; postData logs this text before each
        // submission.
        return "Model_Input_Content{" +
                "id=" + id +
                ", userid='" + userid + '\'' +
                ", key='" + key + '\'' +
                ", purchase_title='" + purchase_title + '\'' +
                ", purchase_num='" + purchase_num + '\'' +
                ", purchase_class_info='" + purchase_class_info + '\'' +
                ", purchase_class_id='" + purchase_class_id + '\'' +
                ", purchase_area_info='" + purchase_area_info + '\'' +
                ", purchase_area_id='" + purchase_area_id + '\'' +
                ", purchase_date='" + purchase_date + '\'' +
                ", purchase_name='" + purchase_name + '\'' +
                ", purchase_phone='" + purchase_phone + '\'' +
                ", purchase_msg='" + purchase_msg + '\'' +
                ", purchase_p_name='" + purchase_p_name + '\'' +
                ", input_photo_url='" + input_photo_url + '\'' +
                '}';
    }
}
