/*
 * RecyclerView adapter for a list of stores in which every row shares the view type held in the
 * type field, so changing between group and grid means calling setType and then
 * notifyDataSetChanged. Each bound row keeps its Store in the item view's tag, and the adapter's
 * single click listener reads that tag back to report the clicked store.
 */
package com.caldara.mall.store.store_details;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall.store.store_details.model.StoreDetailsInfo;

import java.util.List;

public class Adapter_StoreShop extends RecyclerView.Adapter<Adapter_StoreShop.ViewHolder> implements View.OnClickListener{

    /**
     * The list passed in is kept by reference and changed directly by addAllItem, addItem and
     * removeItem, so the caller's list changes too.
     */
    private List<StoreDetailsInfo.Store> store_datas;

    private Context context;

    final static int Comment_Group = 0;
    final static int Comment_Grid = 1;
    int type = Comment_Group;//默认Group模式

    public Adapter_StoreShop(Context context, List<StoreDetailsInfo.Store> store_datas) {
        this.store_datas = store_datas;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so a type change reaches all rows after the next
        // rebind.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == Comment_Group) {
            //Group
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_shops_group, parent, false);

        } else if (viewType == Comment_Grid) {
            //Grid
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_shops_grid, parent, false);
        }
        ViewHolder vh = new ViewHolder(view);
        // The adapter itself handles clicks for every row, and onClick reads the row's Store from
        // its tag.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int defaultId = R.drawable.ic_default_xxx;
        // Picks the fallback image by layout: group rows use ic_default_xxx and grid rows use
        // ic_default_x.
        int type = holder.getItemViewType();
        if (type==Comment_Group)
            defaultId = R.drawable.ic_default_xxx;
        else if(type==Comment_Grid)
            defaultId = R.drawable.ic_default_x;
        StoreDetailsInfo.Store thisItem  = store_datas.get(position);
        holder.tv_title.setText(thisItem.getStore_name());
        Glide.with(context).load(thisItem.getStore_avatar()).centerCrop().error(defaultId).crossFade().into(holder.iv_icon);
        // Setting the tag on each bind keeps it matched to the current position after views are
        // recycled.
        holder.itemView.setTag(thisItem);
    }

    @Override
    public int getItemCount() {
        return store_datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_details;
        ImageView iv_icon;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_details = (TextView) itemView.findViewById(R.id.tv_details);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    //-----------------------------------------onItemClickListener

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (StoreDetailsInfo.Store) v.getTag());
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, StoreDetailsInfo.Store data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void addAllItem(List<StoreDetailsInfo.Store> store_datas){
        // Empties the held list and then copies the new items in, so the same list object keeps
        // backing the adapter.
        this.store_datas.removeAll(this.store_datas);
        this.store_datas.addAll(store_datas);
        notifyDataSetChanged();
    }

    public void addItem(StoreDetailsInfo.Store data, int position) {
        store_datas.add(position, data);
        notifyItemInserted(position);
    }

    public void removeItem(StoreDetailsInfo.Store data) {
        // Finds the position by equals. If data is not in the list, indexOf gives -1 and remove
        // throws IndexOutOfBoundsException.
        int position = store_datas.indexOf(data);
        store_datas.remove(position);
        notifyItemRemoved(position);
    }
    public void removeItem(int position) {
        store_datas.remove(position);
        notifyItemRemoved(position);
    }
}
