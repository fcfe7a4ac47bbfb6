/*
 * Plain data holder that pairs a first-level category (id, name, photo URL) with a second-level
 * one (id and name). Every field is a String exposed through a getter and setter, and toString
 * prints all five fields.
 */
package com.caldara.mall._commodity_classification.m;

public class Model_leimu_datas {
    private String frist_id;
    private String second_id;
    private String frist_name;

    public String getFrist_id() {
        return frist_id;
    }

    public void setFrist_id(String frist_id) {
        this.frist_id = frist_id;
    }

    public String getSecond_id() {
        return second_id;
    }

    public void setSecond_id(String second_id) {
        this.second_id = second_id;
    }

    public String getFrist_name() {
        return frist_name;
    }

    public void setFrist_name(String frist_name) {
        this.frist_name = frist_name;
    }

    public String getSecond_name() {
        return second_name;
    }

    public void setSecond_name(String second_name) {
        this.second_name = second_name;
    }

    public String getFrist_photo_url() {
        return frist_photo_url;
    }

    public void setFrist_photo_url(String frist_photo_url) {
        this.frist_photo_url = frist_photo_url;
    }

    /**
     * Declared after the accessors. Position within the class does not matter, because the getters
     * and setters above read and write these fields.
     */
    private String second_name;

    private String frist_photo_url;

    /**
     * Each value is wrapped in quotes, so a null field prints as frist_id='null'.
     */
    @Override
    public String toString() {
        return "Model_leimu_datas{" +
                "frist_id='" + frist_id + '\'' +
                ", second_id='" + second_id + '\'' +
                ", frist_name='" + frist_name + '\'' +
                ", second_name='" + second_name + '\'' +
                ", frist_photo_url='" + frist_photo_url + '\'' +
                '}';
    }
}
