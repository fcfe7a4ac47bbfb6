/*
 * Shows numbered message rows, with a clean mode that reveals a delete button on each row.
 * setCanClean switches that mode on or off. The delete button reports a position to the clean
 * listener, and a row tap reports the Dead_stock_item at the row's current position. The caller's
 * list is kept, not copied, so removeItem and removeAllItem also shrink that list. Both removals
 * refresh every row, which renumbers the titles.
 */
package com.caldara.mall._my.my_msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.model.Dead_stock_item;

import java.util.ArrayList;

/**
 * Editable message rows. In clean mode each row shows a delete button, which reports its position;
 * a tap on the row reports its item.
 */
public class _Adapter_my_message_center extends RecyclerView.Adapter<_Adapter_my_message_center.ViewHolder> {
    private Context context;
    private ArrayList<Dead_stock_item> list;
    private boolean canClean = false;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewCleanClickListener mOnCleanClickListener = null;

    /**
     * The raw ArrayList is stored unchecked. Its entries must be Dead_stock_item, or the row tap
     * throws ClassCastException when it reads the entry.
     */
    public _Adapter_my_message_center(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_item_my_message_center, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The title comes from the position, not the item. After removing the second of three
        // rows, the two that remain read 消息 1 and 消息 2.
        holder.tv_title.setText("消息 " + (position + 1));
        holder.bt_delete.setVisibility(canClean ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, list.get(holder.getAdapterPosition()));
                }
            }
        });
        holder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCleanClickListener != null) {
                    mOnCleanClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setCanClean(boolean canClean) {
        // Rebinding every row is what shows or hides the delete buttons, so an unchanged mode
        // needs no refresh.
        if (this.canClean != canClean) {
            this.canClean = canClean;
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes the first lenght entries.
     */
    public void removeAllItem(int lenght) {
        // With five entries and lenght 3, the list keeps the former fourth and fifth entries. If
        // lenght is larger than the size, the loop removes every entry and then throws
        // IndexOutOfBoundsException before the refresh.
        for (int i = 0; i < lenght; i++) {
            list.remove(0);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnRecyclerViewCleanClickListener(OnRecyclerViewCleanClickListener listener) {
        this.mOnCleanClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        Button bt_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_msg_title);
            bt_delete = (Button) itemView.findViewById(R.id.bt_msg_delete);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Dead_stock_item dead_stock_item);
    }

    public interface OnRecyclerViewCleanClickListener {
        void onItemClick(View view, int position);
    }
}
