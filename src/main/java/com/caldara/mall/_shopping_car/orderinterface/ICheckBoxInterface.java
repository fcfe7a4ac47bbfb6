package com.caldara.mall._shopping_car.orderinterface;

/**
 * Checkbox callbacks; positions index a group and a child within that group.
 */
public interface ICheckBoxInterface {
    /**
     * 复选框选择监听
     * @param groupPosition
     * 当前选中组
     * @param childPosition
     * 当前选中组的子项
     * @param isChecked
     * 是否选择
     */
    public void checkChild(int groupPosition,int childPosition,boolean isChecked);

    /**
     * 复选框选择监听
     * @param groupPosition
     * 当前选中组
     * @param isChecked
     * 是否选择
     */
    public void checkGroup(int groupPosition,boolean isChecked);
}
