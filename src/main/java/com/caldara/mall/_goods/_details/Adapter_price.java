/*
 * Shows price strings in cells with one text view each. While type is true, a cell's style follows
 * its position: index 1 in each group of three turns red and index 2 is struck through.
 */
package com.caldara.mall._goods._details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;

import java.util.List;

public class Adapter_price extends BaseAdapter {
    private Context mContext;
    private List<String> list = null;
    private LayoutInflater layoutInflater = null;

    public Adapter_price(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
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
        All_View all_view = null;
        if (convertView == null) {
            all_view = new All_View();
            convertView = layoutInflater.inflate(R.layout.gv_item_textview, parent, false);
            all_view.textView = (TextView) convertView.findViewById(R.id.textview);
            // Saved once per inflated view so that a recycled cell can be restored before it is
            // styled again.
            all_view.defaultColors = all_view.textView.getTextColors();
            all_view.defaultFlags = all_view.textView.getPaint().getFlags();

            convertView.setTag(all_view);
        } else {
            all_view = (All_View) convertView.getTag();
        }
        // Reset first; without it a recycled red or struck-through cell would keep that style at
        // its new position.
        all_view.textView.setTextColor(all_view.defaultColors);
        all_view.textView.getPaint().setFlags(all_view.defaultFlags);
        // Example: position 4 gives 4 % 3 = 1, red text; position 5 gives 2, struck through;
        // position 3 gives 0, default style.
        if (type) {
            if (position % 3 == 1) {
                all_view.textView.setTextColor(mContext.getResources().getColor(R.color.red1));
            } else if (position % 3 == 2) {
                // setFlags replaces all paint flags with the strike flag alone instead of adding
                // it to them.
                all_view.textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        all_view.textView.setText(list.get(position));
        return convertView;
    }

    static class All_View {
        TextView textView = null;
        ColorStateList defaultColors = null;
        int defaultFlags = 0;
    }

    /**
     * Default true; a change through setIsChangeTextViewColor only shows on cells bound
     * afterwards, since nothing here calls notifyDataSetChanged.
     */
    boolean type = true;

    public void setIsChangeTextViewColor(boolean type) {
        this.type = type;
    }
}
