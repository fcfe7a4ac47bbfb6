/*
 * Lists the message centre's titles in a RecyclerView and forwards row taps to one listener.
 * onBindViewHolder sets each row's text and a fresh click handler. The handler reads the row's
 * current adapter position at tap time, not the position the row was bound at. The adapter keeps
 * the caller's list, so changes to that list need a notify call before they show.
 */
package com.caldara.mall._my.my_msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldara.mall.R;

import java.util.List;

/**
 * The message centre's fixed entries, one title per row. A tap reports the row position.
 */
public class Adapter_my_message extends RecyclerView.Adapter<Adapter_my_message.ViewHolder> {
    private Context context;
    private List<String> list;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public Adapter_my_message(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lv_item_my_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_title.setText(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after binding; with none set,
                // taps do nothing.
                if (mOnItemClickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the row is being removed,
                    // so a listener should check for it.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_msg_title);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
