/*
 * ListView adapter for the left pane of the category screen. Each row shows a category name and an
 * arrow, and the row at select_postion is drawn as selected. setSelectItem moves the highlight and
 * redraws, beginning with the first row highlighted.
 */
package com.caldara.mall._commodity_classification;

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

public class Adapter_commodity_classifition_second_left extends BaseAdapter {
    private List<Model_all_datas.DatasBean.NexClassDataBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts at 0, the same entry whose right pane the activity loads first.
     */
    private int select_postion = 0;

    public Adapter_commodity_classifition_second_left(Context context, List<Model_all_datas.DatasBean.NexClassDataBean> mlist) {
        this.context = context;
        list = mlist;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the data item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodly viewHodly;
        // Rows are recycled; the holder saved as the tag avoids repeating the findViewById
        // lookups.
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

        // Both the selected and unselected states are set on every bind, because a recycled row
        // may still carry an earlier selection.
        if (select_postion == position) {
            viewHodly.textView.setSelected(true);
            viewHodly.imageView.setSelected(true);
        } else {
            viewHodly.textView.setSelected(false);
            viewHodly.imageView.setSelected(false);
        }
        return convertView;
    }

    static class ViewHodly {
        TextView textView = null;
        ImageView imageView = null;
    }

    /**
     * Redraws all rows so the old highlight is cleared.
     */
    public void setSelectItem(int postion) {
        select_postion = postion;
        notifyDataSetChanged();
    }
}
