/*
 * Shows cities in a ListView and puts a letter header above the first city of each pinyin initial.
 * getView asks getPositionForSection for the first row that shares the row's initial, and only
 * that row shows the letter. The list must already be in pinyin order; otherwise a letter's header
 * sits only above its first occurrence, and later rows with that letter show none.
 */
package com.caldara.mall._location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;

import java.util.List;

/**
 * The city list: each row shows its initial letter when it starts a letter group, then the name.
 */
public class ItemBeanAdapter extends BaseAdapter {
    private Context mContext;
    private List<ItemBean> list;

    public ItemBeanAdapter(Context context, List<ItemBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void updateListView(List<ItemBean> list) {
        this.list = list;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_city, parent, false);
        }
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        char letter = getLetter(position);
        // For the names 北京, 保定, 成都 the initials are B, B, C: rows 0 and 2 show B and C, and row 1
        // hides its letter.
        if (position == getPositionForSection(letter)) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(String.valueOf(letter));
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvName.setText(list.get(position).getUsername());
        return convertView;
    }

    private char getLetter(int position) {
        String spelling = CharacterParser.getInstance().getSelling(list.get(position).getUsername()).trim().toUpperCase();
        // A blank spelling gives '#'. A name that starts with a digit or a Latin letter yields
        // that character, upper-cased. A null username throws inside getSelling.
        return spelling.length() > 0 ? spelling.charAt(0) : '#';
    }

    /**
     * The first row whose city starts with the letter ch, or -1 when there is none.
     */
    public int getPositionForSection(int ch) {
        // Scans from the top and spells every row again until it finds a match. It returns -1
        // when, for example, a side-bar letter has no city.
        for (int i = 0; i < getCount(); i++) {
            if (getLetter(i) == ch) {
                return i;
            }
        }
        return -1;
    }
}
