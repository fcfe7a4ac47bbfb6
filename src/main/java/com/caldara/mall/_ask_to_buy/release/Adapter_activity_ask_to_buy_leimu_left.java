/*
 * Renders top-level categories for the left pane of the category picker, one row per gc_name. A
 * single row is marked as chosen by setting the selected state on its text and arrow views.
 * select_postion holds the chosen row, and setSelectItem changes it and redraws the list.
 */
package com.caldara.mall._ask_to_buy.release;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._commodity_classification.m.Model_all_datas;

import java.util.List;

public class Adapter_activity_ask_to_buy_leimu_left extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Model_all_datas.DatasBean.NexClassDataBean> list;
    /**
     * Defaults to row 0, matching the picker's initial selection.
     */
    private int select_postion = 0;

    public Adapter_activity_ask_to_buy_leimu_left(Context context, List<Model_all_datas.DatasBean.NexClassDataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the category; callers index their own list instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodly viewHodly = null;
        // New rows are inflated once and cache their views in a ViewHodly tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            viewHodly = new ViewHodly();
            convertView = layoutInflater.inflate(R.layout.lv_item_commodity_classifition_second_left, parent, false);
            viewHodly.textView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHodly.imageView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(viewHodly);
        } else {
            viewHodly = (ViewHodly) convertView.getTag();
        }
        viewHodly.textView.setText(list.get(position).getGc_name());
        //判断是否选中
        if (select_postion == position) {
            viewHodly.textView.setSelected(true);
            viewHodly.imageView.setSelected(true);

        } else {
            viewHodly.textView.setSelected(false);
            viewHodly.imageView.setSelected(false);
        }
        return convertView;
    }

    /**
     * Moves the highlight and redraws every visible row through notifyDataSetChanged.
     */
    public void setSelectItem(int postion) {
        this.select_postion = postion;
        notifyDataSetChanged();
    }

    static class ViewHodly {
        TextView textView = null;
        ImageView imageView = null;
    }
}
