/*
 * Shows SearchHistory rows in a list, reading each row's text from getHistory.
 */
package com.caldara.mall._search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.model.SearchHistory;

import java.util.List;

/**
 * The search history rows; the item id is the row's index in the list.
 */
public class Adapter_search_history extends BaseAdapter {
    private List<SearchHistory> list;
    private LayoutInflater layoutInflater;

    public Adapter_search_history(Context context, List<SearchHistory> list) {
        // Stored by reference, so the caller's later edits show after notifyDataSetChanged.
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so getItem and getView are never asked for one.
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
            // Inflated against the parent but not attached, so the row keeps its layout params and
            // the list attaches it.
            convertView = layoutInflater.inflate(R.layout.lv_item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_history)).setText(list.get(position).getHistory());
        return convertView;
    }
}
