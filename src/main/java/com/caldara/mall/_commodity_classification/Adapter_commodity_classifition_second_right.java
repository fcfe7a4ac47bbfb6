/*
 * Shows the third-level categories of one second-level category as gc_name rows, inflated from
 * lv_item_commodity_classifition_second_right and recycled. getItem returns the
 * Model_Third_Datas.DatasBean itself, so a caller can read its gc_id or raise its times count.
 */
package com.caldara.mall._commodity_classification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._commodity_classification.m.Model_Third_Datas;

import java.util.List;

/**
 * Right pane of the second-level category page: the third-level category names.
 */
public class Adapter_commodity_classifition_second_right extends BaseAdapter {
    private List<Model_Third_Datas.DatasBean> list;
    private LayoutInflater layoutInflater;

    public Adapter_commodity_classifition_second_right(Context context, List<Model_Third_Datas.DatasBean> mlist) {
        // Held by reference: refilling the caller's list and calling notifyDataSetChanged shows a
        // new set without a new adapter.
        list = mlist;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so the pane stays empty until categories arrive.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.lv_item_commodity_classifition_second_right, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getGc_name());
        return convertView;
    }
}
