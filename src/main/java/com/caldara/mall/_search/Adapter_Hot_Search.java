/*
 * Shows a list of any type as tags, each drawn with String.valueOf in a tag layout. Items only
 * ever get added, through onlyAddAll, which also refreshes the view.
 */
package com.caldara.mall._search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words as tags of the search screen's FlowTagLayout.
 */
public class Adapter_Hot_Search<T> extends BaseAdapter {
    private final Context mContext;
    /**
     * Owned by the adapter and never replaced. It starts empty and only grows.
     */
    private final List<T> mDataList = new ArrayList<>();

    public Adapter_Hot_Search(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused once inflated, so the text is set on every call, not only on the
            // first.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commodity_classification_main_tag_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_tag)).setText(String.valueOf(mDataList.get(position)));
        return convertView;
    }

    /**
     * Appends without clearing. Calling it twice with ["a", "b"] shows four tags.
     */
    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
