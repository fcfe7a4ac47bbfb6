/*
 * RecyclerView adapter that shows goods as rows or grid cells from a list it holds by reference,
 * loading each image with Glide. A single type value applies to every position, so calling setType
 * and then notifying rebuilds all holders from the other layout. Each item view uses the adapter
 * itself as its click listener and carries its bound Goods in its tag, which onClick hands to the
 * registered listener. The add and remove methods change the held list in place and then send the
 * matching notify call.
 */
package com.caldara.mall._goods.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._goods.list.model.GoodsListInfo;

import java.util.List;

public class Adapter_Goods extends RecyclerView.Adapter<Adapter_Goods.ViewHolder>
        implements View.OnClickListener {
    /**
     * The same list object the caller passed in, so the adds and removes below also change the
     * caller's list.
     */
    private List<GoodsListInfo.Goods> goods_list;
    private Context context;
    /**
     * Layout mode, 0 for list or 1 for grid; returned for every position.
     */
    int type = 0;
    static final int Comment_Group = 0;
    static final int Comment_Grid = 1;

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public Adapter_Goods(Context context, List<GoodsListInfo.Goods> goods_list) {
        this.goods_list = goods_list;
        this.context = context;
    }

    /**
     * 点击事件声明
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Only types 0 and 1 have a layout; for any other type view stays null.
        if (viewType == Comment_Group) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_goods_group, parent, false);
        } else if (viewType == Comment_Grid) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_goods_grid, parent, false);
        }
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Image shown when loading fails, chosen per layout; any other view type keeps the list
        // image.
        int defaultImg = R.drawable.ic_default_xxx;
        switch (holder.getItemViewType()) {
            case 0:
                defaultImg = R.drawable.ic_default_xxx;
                break;
            case 1:
                defaultImg = R.drawable.ic_default_x;
                break;
        }
        GoodsListInfo.Goods goods = goods_list.get(position);
        // The placeholder colour shows while loading and defaultImg after a failed load;
        // thumbnail(0.5f) first shows a half-size version of the same image.
        Glide.with(context).load(goods.getGoods_image())
                .centerCrop()
                .placeholder(R.color.gery_h3)
                .error(defaultImg)
                .crossFade()
                .dontAnimate()
                .thumbnail(0.5f)
                .into(holder.iv_goods_img);
        holder.tv_goods_name.setText(goods.getGoods_name());
        holder.tv_goods_price.setText(goods.getGoods_price());
        holder.tv_goods_deal.setText("成交 " + goods.getGoods_salenum() + " 笔");

        //保存数据供点击回调使用
        holder.itemView.setTag(goods);
    }

    @Override
    public int getItemCount() {
        return goods_list == null ? 0 : goods_list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Clicks do nothing until setOnItemClickListener has been called.
            mOnItemClickListener.onItemClick(v, (GoodsListInfo.Goods) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_goods_img;
        TextView tv_goods_name,
                tv_goods_price,
                tv_goods_deal;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_goods_img = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tv_goods_deal = (TextView) itemView.findViewById(R.id.tv_goods_deal);
        }
    }

    /**
     * Same count as getItemCount; the fragment uses it to refuse layout switches on an empty list.
     */
    public int getDatasListSize(){
        return goods_list==null?0:goods_list.size();
    }

    public void addAllItem(List<GoodsListInfo.Goods> goodsList){
        if (goodsList!=null){
            // Replaces the contents: removeAll with the list itself empties it, then the new goods
            // are copied in. A null argument keeps the old items but still redraws.
            goods_list.removeAll(goods_list);
            goods_list.addAll(goodsList);
        }
        this.notifyDataSetChanged();

    }

    /**
     * 开放出一个添加item数据的的接口
     * 刷新数据
     * @param goodsList
     */
    public void addItem(List<GoodsListInfo.Goods> goodsList) {
        // Appends at the end and redraws the whole list; goodsList must not be null.
        for (GoodsListInfo.Goods goods:goodsList){
            goods_list.add(goods);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 开放出一个添加item数据的的接口
     * 局部刷新
     * @param goods
     */
    public void addItem(GoodsListInfo.Goods goods,int position) {
        // position must be between 0 and the current size, inclusive.
        goods_list.add(position, goods);
        notifyItemInserted(position);
    }

    /**
     * 移除也要通过接口来声明移除哪个数据
     * @param data
     */
    public void removeItem(GoodsListInfo.Goods data) {
        // data must be in the list; indexOf finds it by equals.
        int position = goods_list.indexOf(data);
        goods_list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     *删除指定位置的Item
     * @param position
     */
    public void removeItem(int position){
        // position must be an existing index in the list.
        goods_list.remove(position);
        notifyItemRemoved(position);
    }

    //创建一个接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, GoodsListInfo.Goods data);
    }
}
