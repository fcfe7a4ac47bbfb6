/*
 * Wheel adapter that shows each Province's area name as its item text and treats a null list as
 * empty.
 */
package com.caldara.mall._my.address_management;

import android.content.Context;

import com.caldara.mall._location.model.Province;
import com.cyrenex.widget.adapter.AbstractWheelTextAdapter;

import java.util.List;

public class MallWheelAdapter extends AbstractWheelTextAdapter {

    private List<Province> list;


    public MallWheelAdapter(Context context, List<Province> mlList) {
        super(context);
        this.list = mlList;
    }

    @Override
    public CharSequence getItemText(int index) {
        return list.get(index).getArea_name();
    }

    @Override
    public int getItemsCount() {
        return list == null ? 0 : list.size();
    }
}
