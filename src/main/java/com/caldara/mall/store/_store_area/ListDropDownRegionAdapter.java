/*
 * Keeps its own typed reference to the list the parent also holds, so getText at position i
 * returns the i-th Province's area name.
 */
package com.caldara.mall.store._store_area;

import android.content.Context;

import com.caldara.mall._location.model.Province;

import java.util.List;

/**
 * The region drop-down: the districts of the city, by name.
 */
public class ListDropDownRegionAdapter extends ListDropDownAdapter {
    private List<Province> list;

    public ListDropDownRegionAdapter(Context context, List<Province> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    protected String getText(int position) {
        return list.get(position).getArea_name();
    }
}
