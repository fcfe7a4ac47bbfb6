/*
 * Grid adapter for the photos attached to an ask-to-buy post. The photos are loaded with Glide,
 * and a trailing "add" tile appears until maxNum photos are present. The caller owns the list and
 * must call notifyDataSetChanged after changing it. A delete button on each photo reports its
 * position through the optional OnDeleteClick listener.
 */
package com.caldara.mall._ask_to_buy.release;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;

import java.util.List;

public class Adapter_activity_ask_to_buy_photo_upload extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> list;
    private int select_postion = 0;
    private int maxNum;
    /**
     * Optional; with no listener set, delete taps do nothing.
     */
    private OnDeleteClick onDeleteClick;

    public interface OnDeleteClick {
        void onDelete(int position);
    }

    public void setOnDeleteClick(OnDeleteClick onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    public Adapter_activity_ask_to_buy_photo_upload(Context context, List<String> list, int maxNum) {
        this.context = context;
        this.list = list;
        this.maxNum = maxNum;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With maxNum 3: 2 photos give 3 cells (two photos plus the add tile), and 3 photos give 3
        // cells with no add tile.
        return list.size() >= maxNum ? maxNum : list.size() + 1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodly viewHodly = null;
        if (convertView == null) {
            viewHodly = new ViewHodly();
            convertView = layoutInflater.inflate(R.layout.gv_item_ask_to_buy_photo_upload, parent, false);
            viewHodly.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHodly.ib_delete = (ImageButton) convertView.findViewById(R.id.ib_delete);
            convertView.setTag(viewHodly);
        } else {
            viewHodly = (ViewHodly) convertView.getTag();
        }
        // The listener is rebound on every call so that a recycled cell reports its current
        // position, not an earlier one.
        viewHodly.ib_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClick != null) {
                    onDeleteClick.onDelete(position);
                }
            }
        });
        // A null list shows the add image in this cell.
        if (list == null) {
            Glide.with(context).load(R.mipmap.qg_add).centerCrop().placeholder(R.color.gery_h3).error(R.drawable.ic_default_xxx).into(viewHodly.iv_icon);
        } else {
            // The cell just past the last photo is the add tile, so its delete button is hidden.
            if (position == list.size()) {
                Glide.with(context).load(R.mipmap.qg_add).centerCrop().placeholder(R.color.gery_h3).error(R.drawable.ic_default_xxx).into(viewHodly.iv_icon);
                viewHodly.ib_delete.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(list.get(position)).centerCrop().placeholder(R.color.gery_h3).error(R.drawable.ic_default_xxx).into(viewHodly.iv_icon);
                // Restores the delete button on a recycled cell that was last used as the add
                // tile.
                if (View.GONE == viewHodly.ib_delete.getVisibility())
                    viewHodly.ib_delete.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Stores the position and refreshes the grid.
     */
    public void setSelectItem(int postion) {
        this.select_postion = postion;
        notifyDataSetChanged();
    }

    static class ViewHodly {
        ImageView iv_icon = null;
        ImageButton ib_delete = null;
    }
}
