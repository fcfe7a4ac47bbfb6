/*
 * Renders a mixed recommendation list in which each Goods_data entry's own type field decides
 * whether it becomes a title row, a "more" row or a goods card. getItemViewType maps that field to
 * an ITEM_TYPE ordinal, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills the row according to the holder's class. Every row's view carries its
 * Goods_data as a tag, but only "more" and content rows get the adapter as their click listener.
 * Title rows therefore never reach the listener set through setOnItemClickListener. addItem and
 * removeItem change the caller's list in place and notify the affected position.
 */
package com.caldara.mall._goods.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._goods.shop.model.ShopTjInfo;

import java.util.List;

public class Adapter_Goods_Tj extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<ShopTjInfo.Goods_data> newGoods_datas;

    /**
     * Only the ordinals are handed to RecyclerView as view types, and getItemViewType and
     * onCreateViewHolder both go through ordinal(), so the order of these constants need not match
     * the data's type codes.
     */
    public static enum ITEM_TYPE {
        //标题
        ITEM_TYPE_TITLE,
        ITEM_TYPE_MORE,
        ITEM_TYPE_CONTENT,
    }

    /**
     * Created once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater mLayoutInflater;

    public Adapter_Goods_Tj(Context context, List<ShopTjInfo.Goods_data> newGoods_datas) {
        this.context = context;
        this.newGoods_datas = newGoods_datas;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return newGoods_datas == null ? 0 : newGoods_datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type code 0 gives a title row and 1 gives a "more" row; any other value, for example 2
        // or 5, falls through to a goods card.
        ShopTjInfo.Goods_data goods_data = newGoods_datas.get(position);
        return goods_data.getType() == 0 ?
                ITEM_TYPE.ITEM_TYPE_TITLE.ordinal()
                :
                goods_data.getType() == 1 ?
                        ITEM_TYPE.ITEM_TYPE_MORE.ordinal()
                        :
                        ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, fixed by onCreateViewHolder from the view type, decides which fields
        // are filled.
        ShopTjInfo.Goods_data goods_data = newGoods_datas.get(position);
        /*绑定数据*/
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).tv_title.setText(goods_data.getGoods_name());
        } else if (holder instanceof MoreViewHolder) {
        } else if (holder instanceof ContentViewHolder) {
            // Goods cards show the gray placeholder while loading and the fixed default drawable
            // if loading fails.
            Glide.with(context)
                    .load(goods_data.getGoods_image())
                    .centerCrop()
                    .placeholder(R.color.gery_h3)
                    .error(R.drawable.ic_default_xxx)
                    .crossFade()
                    .into(((ContentViewHolder) holder).iv_goods_img);
            ((ContentViewHolder) holder).tv_goods_name.setText(goods_data.getGoods_name());
            ((ContentViewHolder) holder).tv_goods_price.setText(goods_data.getPrice_interval());
            ((ContentViewHolder) holder).tv_goods_deal.setText(goods_data.getGoods_salenum());
        }
        /*将数据保存在itemView的Tag中，以便点击时进行获取*/
        holder.itemView.setTag(goods_data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Title rows get no click listener, unlike the other two branches.
        if (viewType == ITEM_TYPE.ITEM_TYPE_TITLE.ordinal()) {
            View inflate = mLayoutInflater.inflate(R.layout.rv_goods_title, parent, false);
            holder = new TitleViewHolder(inflate);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_MORE.ordinal()) {
            View inflate = mLayoutInflater.inflate(R.layout.rv_goods_more, parent, false);
            inflate.setOnClickListener(this);
            holder = new MoreViewHolder(inflate);
        } else {
            // Any view type other than title and "more" reuses the same grid layout and view ids
            // as Adapter_Goods_Grid.
            View inflate = mLayoutInflater.inflate(R.layout.rv_goods_grid, parent, false);
            inflate.setOnClickListener(this);
            holder = new ContentViewHolder(inflate);
        }
        return holder;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set; the tag was stored by onBindViewHolder for
        // this row.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (ShopTjInfo.Goods_data) v.getTag());
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_goods_img;

        TextView tv_goods_name;

        TextView tv_goods_price;

        TextView tv_goods_deal;

        public ContentViewHolder(View itemView) {
            super(itemView);
            iv_goods_img = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tv_goods_deal = (TextView) itemView.findViewById(R.id.tv_goods_deal);
        }
    }


    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ShopTjInfo.Goods_data goods_data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * position must lie between 0 and the list size inclusive; the list is the one passed to the
     * constructor.
     */
    public void addItem(ShopTjInfo.Goods_data newGoods_data, int position) {
        newGoods_datas.add(position, newGoods_data);
        notifyItemInserted(position);
    }

    /**
     * goods_data must be in the list; indexOf finds the first entry equal to it.
     */
    public void removeItem(ShopTjInfo.Goods_data goods_data) {
        int position = newGoods_datas.indexOf(goods_data);
        newGoods_datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position must be a valid index into the current list.
     */
    public void removeItem(int position) {
        newGoods_datas.remove(position);
        notifyItemRemoved(position);
    }
}
