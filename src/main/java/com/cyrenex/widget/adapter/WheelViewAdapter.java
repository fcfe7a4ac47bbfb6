package com.cyrenex.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based counterpart to WheelAdapter; convertView lets a previously built item view be reused.
 */
public interface WheelViewAdapter {

    /**
     * The number of total items.
     */
    int getItemsCount();

    /**
     * @return view of item.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * @return view displayed an empty item.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

}
