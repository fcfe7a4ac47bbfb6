/*
 * Holds one trade record row as plain get/set state. It has no parsing or logic of its own.
 */
package com.caldara.mall._my.trade_record;

/**
 * One trade record row: the shop, the time that groups rows, and the edit-mode selection.
 */
public class Model_Trade {

    private String shop_name;
    private String time;
    /**
     * Starts false and changes only through setIsCheck, so new rows begin unselected.
     */
    private boolean isCheck;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Named setIsCheck to pair with the isCheck() getter of the boolean field isCheck.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * Lists all three fields, for logging.
     */
    @Override
    public String toString() {
        return "Model_Trade{" +
                "shop_name='" + shop_name + '\'' +
                ", time='" + time + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
