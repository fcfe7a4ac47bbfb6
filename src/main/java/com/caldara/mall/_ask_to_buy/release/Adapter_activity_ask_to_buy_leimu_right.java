/*
 * Lists second-level categories, the NexClassDataBean children of one top-level category, as one
 * gc_name per row in the lv_item_text layout. The list is held by reference, so the caller refills
 * it and calls notifyDataSetChanged to show another parent's children.
 */
package com.caldara.mall._ask_to_buy.release;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._commodity_classification.m.Model_all_datas;

import java.util.List;

/**
 * Adapter for the right category pane: the children of the chosen first-level category.
 */
public class Adapter_activity_ask_to_buy_leimu_right extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<Model_all_datas.DatasBean.NexClassDataBean> list;

    public Adapter_activity_ask_to_buy_leimu_right(Context context, List<Model_all_datas.DatasBean.NexClassDataBean> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any categories
        // are loaded.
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
            // Recycled rows skip inflation; only the tv_left text changes per position, and
            // getItem returns the bean so a caller can read its gc_id.
            convertView = layoutInflater.inflate(R.layout.lv_item_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_left)).setText(list.get(position).getGc_name());
        return convertView;
    }
}
