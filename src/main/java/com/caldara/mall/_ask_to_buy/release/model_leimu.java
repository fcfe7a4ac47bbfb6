/*
 * Holds one two-level choice as four strings: the first-level name and id and the second-level
 * name and id.
 */
package com.caldara.mall._ask_to_buy.release;

/**
 * 类目
 */
public class model_leimu {
    String frist;
    String frist_id;
    String second;
    String second_id;

    /**
     * Arguments go in name, id, name, id order, first level before second; nothing is checked, so
     * a null stays null.
     */
    public model_leimu(String frist, String frist_id, String second, String second_id) {
        this.frist = frist;
        this.frist_id = frist_id;
        this.second = second;
        this.second_id = second_id;

    }

    /**
     * Writes all four values labelled by field name, for logging.
     */
    @Override
    public String toString() {
        return "model_leimu{" +
                "frist='" + frist + '\'' +
                ", frist_id='" + frist_id + '\'' +
                ", second='" + second + '\'' +
                ", second_id='" + second_id + '\'' +
                '}';
    }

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

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getFrist() {
        return frist;
    }

    public void setFrist(String frist) {
        this.frist = frist;
    }

}
