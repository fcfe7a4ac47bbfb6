/*
 * RecyclerView adapter for shop rows. Each row shows the shop's name text and a Glide-loaded icon,
 * and the shop is stored as the row view's tag. The adapter is the single click listener for all
 * rows: it reads the tag back and forwards the shop to an OnRecyclerViewItemClickListener. The
 * list given to the constructor is kept and changed directly by the add, replace and remove
 * methods, and each change is followed by its matching notify call.
 */
package com.caldara.mall.store._store_area;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall.store._store_area.model.ShopListInfo;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Adapter_StoreArea extends RecyclerView.Adapter<Adapter_StoreArea.ViewHolder> implements View.OnClickListener {
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;
    private Context context;
    private List<ShopListInfo.ShopList> list;

    public Adapter_StoreArea(Context context, List<ShopListInfo.ShopList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_store_area, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // One listener serves every row; onClick finds the shop from the view's tag, so no
        // per-position listener is needed.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopListInfo.ShopList shop = list.get(position);
        holder.tv_city_decoration.setText(shop.getStore_name());
        Glide.with(context)
                .load("")
                .centerCrop()
                .placeholder(R.color.gery_h3).error(R.drawable.ic_default_xxx)
                .into(holder.iv_icon);
        // The tag is reset on every bind, so a recycled row reports the shop it currently shows.
        holder.itemView.setTag(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (ShopListInfo.ShopList) v.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_business)
        TextView tv_business;
        @ViewInject(R.id.tv_add)
        TextView tv_add;
        @ViewInject(R.id.tv_commodity)
        TextView tv_commodity;
        @ViewInject(R.id.tv_city_decoration)
        TextView tv_city_decoration;
        @ViewInject(R.id.iv_icon)
        ImageView iv_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            // xUtils fills the @ViewInject fields from the row layout; onBindViewHolder sets only
            // tv_city_decoration and iv_icon.
            x.view().inject(this, itemView);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public int getDatasListSize() {
        return list == null ? 0 : list.size();
    }

    //添加数据,最新数据，应该放在数据的尾部，因为是向下滑动的
    public void addAllItem(List<ShopListInfo.ShopList> mlist) {
        // Appends after the existing rows; notifyDataSetChanged rebinds the whole list.
        list.addAll(mlist);
        notifyDataSetChanged();
    }

    public void addNewItem(List<ShopListInfo.ShopList> mlist) {
        // Clears and refills the same list object, so the adapter keeps its reference.
        list.removeAll(list);
        list.addAll(mlist);
        notifyDataSetChanged();
    }

    //添加数据
    public void addItem(ShopListInfo.ShopList shopList, int position) {
        // Position must be in the range 0 to size; notifyItemInserted animates only that row.
        list.add(position, shopList);
        notifyItemInserted(position);
    }

    //删除数据
    public void removeItem(ShopListInfo.ShopList shopList) {
        int position = list.indexOf(shopList);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ShopListInfo.ShopList ashop);
    }

}
