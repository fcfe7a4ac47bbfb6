/*
 * Holds an id and a chosen flag; the flag starts false and nothing here sets it.
 */
package com.caldara.mall.model;

/**
 * A row of the editable placeholder lists: its id and whether it is chosen.
 */
public class Dead_stock_item {
    private int id;
    private boolean selecet;

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelecet() {
        return selecet;
    }
}
