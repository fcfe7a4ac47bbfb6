/*
 * Lists the goods' parameters, one GoodsAttrBean per row from rv_item_js: the name with a
 * full-width colon in tv_key and the value in tv_value. A null list shows no rows, and rows are
 * recycled.
 */
package com.caldara.mall._goods._details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;

import java.util.List;

/**
 * The parameter page of the goods details: one row per attribute, name and value.
 */
public class Adapter_goods_details_csxq extends BaseAdapter {
    private List<Model_goods_details.DatasBean.GoodsAttrBean> list;
    private LayoutInflater layoutInflater;

    public Adapter_goods_details_csxq(Context context, List<Model_goods_details.DatasBean.GoodsAttrBean> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
            convertView = layoutInflater.inflate(R.layout.rv_item_js, parent, false);
        }
        // Read once per bind so both text views come from the same attribute; e.g. attr_name
        // "Weight" and attr_value "2kg" show as "Weight：" beside "2kg", and a null name shows as
        // "null：".
        Model_goods_details.DatasBean.GoodsAttrBean attr = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_key)).setText(attr.getAttr_name() + "：");
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(attr.getAttr_value());
        return convertView;
    }
}
