/*
 * Reuses the drop-down list's check handling for Province items, overriding only the row text to
 * show each province's area_name.
 */
package com.caldara.mall._ask_to_buy.want_to_buy_list;

import android.content.Context;

import com.caldara.mall._location.model.Province;

import java.util.List;

/**
 * 区域下拉列表，显示省份名
 */
public class ListDropDownProvinceAdapter extends ListDropDownAdapter {
    /**
     * Kept typed as List<Province> because the parent holds the same list only as List<?>.
     */
    private List<Province> list;

    public ListDropDownProvinceAdapter(Context context, List<Province> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    protected String getText(int position) {
        return list.get(position).getArea_name();
    }
}
