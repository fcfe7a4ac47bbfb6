/*
 * xUtils database entity for the model_selecet table. Each annotated private field is stored in
 * one column, and the getters and setters are the only access to them.
 */
package com.caldara.mall._wind_indicator.m;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "model_selecet")
public class Model_Selecet {

    /**
     * isId = true makes id the table's primary key column.
     */
    @Column(name = "id", isId = true)
    private
    int id;
    @Column(name = "gcid")
    private
    int gcid;
    @Column(name = "is_selecet")
    private boolean is_selecet;
    @Column(name = "content")
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGcid() {
        return gcid;
    }

    public void setGcid(int gcid) {
        this.gcid = gcid;
    }


    /**
     * The getter keeps the column's own name rather than a get/is prefix, so callers use
     * is_selecet() to read the flag.
     */
    public boolean is_selecet() {
        return is_selecet;
    }

    public void setIs_selecet(boolean is_selecet) {
        this.is_selecet = is_selecet;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Lists every column value in one string for logging.
     */
    @Override
    public String toString() {
        return "Model_Selecet{" +
                "id=" + id +
                ", gcid=" + gcid +
                ", is_selecet=" + is_selecet +
                ", content='" + content + '\'' +
                '}';
    }
}
