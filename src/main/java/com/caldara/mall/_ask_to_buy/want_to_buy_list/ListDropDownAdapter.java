/*
 * Backs a drop-down option list with one checked row, drawn selected and in red_h1 while the rest
 * use black3. Rows show getText(position), which by default is String.valueOf of the item, and
 * subclasses override it to show a field instead. setCheckItem moves the check and redraws the
 * list.
 */
package com.caldara.mall._ask_to_buy.want_to_buy_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;

import java.util.List;

/**
 * 下拉菜单的选项列表，选中项（默认第0项"不限"）高亮显示
 */
public class ListDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<?> list;
    /**
     * Not range-checked: an index outside the list just leaves every row unchecked.
     */
    private int checkItem = 0;

    public ListDropDownAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItem = position;
        // Redraws the visible rows so the old checked row loses its colour and the new one gains
        // it.
        notifyDataSetChanged();
    }

    /**
     * 选项显示的文字
     */
    protected String getText(int position) {
        // String.valueOf gives the text "null" for a null element rather than throwing.
        return String.valueOf(list.get(position));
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
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_text, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_left);
        tv.setText(getText(position));
        // Both the selected state and the colour are set on every bind, because a recycled row may
        // still carry the look of the row it showed before.
        tv.setSelected(position == checkItem);
        tv.setTextColor(context.getResources().getColor(position == checkItem ? R.color.red_h1 : R.color.black3));
        return convertView;
    }
}
