/*
 * Binds a list of goods to RecyclerView rows in one of two layouts, chosen by one adapter-wide
 * type field rather than per item. getItemViewType returns that field for every position.
 * onCreateViewHolder inflates the group or the grid layout from it, and onBindViewHolder picks a
 * matching error drawable. Each bound row stores its Goods object as the item view's tag, and the
 * shared onClick reads that tag back and hands it to the listener set through
 * setOnItemClickListener. The add, remove and replace methods edit the list the caller passed to
 * the constructor and then send the matching change notification.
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
import com.caldara.mall._goods.shop.model.AllGoodsInfo;

import java.util.List;

public class Adapter_Goods_Grid extends RecyclerView.Adapter<Adapter_Goods_Grid.ViewHolder> implements View.OnClickListener {

    private List<AllGoodsInfo.Goods> goodsList;
    /**
     * The two view types; Fragment_AllGoods keeps constants with the same names and values and
     * passes them to setType, so the numbers must stay equal in both classes.
     */
    static final int Comment_Group = 0;
    static final int Comment_Grid = 1;
    /**
     * Rows use the group layout until setType is called.
     */
    int type = Comment_Group;
    private Context context;


    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so after setType the caller has to refresh the
        // rows, as browseModeSwitch does with notifyDataSetChanged, before visible rows are
        // recreated in the new layout.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }



    public Adapter_Goods_Grid(Context context,List<AllGoodsInfo.Goods> goodsList) {
this.goodsList=goodsList;
        this.context = context;
    }
    @Override
    public Adapter_Goods_Grid.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
        if (viewType == Comment_Group) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_goods_group, parent, false);
        } else if (viewType == Comment_Grid) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_goods_grid, parent, false);
        }
        Adapter_Goods_Grid.ViewHolder vh = new Adapter_Goods_Grid.ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(Adapter_Goods_Grid.ViewHolder holder, int position) {
        // The error drawable follows the layout: the group type keeps ic_default_xxx and the grid
        // type switches to ic_default_x.
        int defaltPic= R.drawable.ic_default_xxx;
        int type = holder.getItemViewType();
        if (type==Comment_Group){
            defaltPic=R.drawable.ic_default_xxx;
        }else if (type==Comment_Grid){
            defaltPic=R.drawable.ic_default_x;
        }

        AllGoodsInfo.Goods goods = goodsList.get(position);
        // While loading, the gray colour is shown as a placeholder; if loading fails, the
        // layout-specific default drawable is shown instead.
        Glide.with(context)
                .load(goods.getGoods_image())
                .centerCrop()
                .placeholder(R.color.gery_h3)
                .error(defaltPic)
                .crossFade()
                .into(holder.iv_goods_img);
        holder.tv_goods_name.setText(goods.getGoods_name());
        holder.tv_goods_price.setText(goods.getPrice_interval());
        // The sales count is wrapped in fixed text, so a count of 12 shows as "成交 12 笔".
        holder.tv_goods_deal.setText("成交 " + goods.getGoods_salenum() + " 笔");
    /*将数据保存在itemView的Tag中，以便点击时进行获取*/
        holder.itemView.setTag(goods);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return goodsList!=null?goodsList.size():0;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (AllGoodsInfo.Goods) v.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_goods_img;

        TextView tv_goods_name;

        TextView tv_goods_price;

        TextView tv_goods_deal;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_goods_img = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tv_goods_deal = (TextView) itemView.findViewById(R.id.tv_goods_deal);
        }
    }



    private Adapter_Goods_Grid.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AllGoodsInfo.Goods goods);
    }

    public void setOnItemClickListener(Adapter_Goods_Grid.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /*提供给Activity获取数据*/
    public int getDatasListSize() {
        // Gives the same count as getItemCount; Fragment_AllGoods uses it to refuse a layout
        // switch while the list is empty.
        return goodsList == null ? 0 : goodsList.size();
    }

    public void addAllItem(List<AllGoodsInfo.Goods> goods_list){
        // Clears the existing list in place rather than replacing the reference, then copies in
        // the new items; a null argument leaves the list empty, and one full refresh is sent
        // either way.
        if (this.goodsList!=null)
        this.goodsList.removeAll(this.goodsList);
        if (goods_list!=null)
        this.goodsList.addAll(goods_list);
        notifyDataSetChanged();
    }

    public void addItem(AllGoodsInfo.Goods goods, int position) {
        // position must lie between 0 and the current size inclusive, or the list throws before
        // any notification is sent.
        goodsList.add(position, goods);
        notifyItemInserted(position);
    }

    public void removeItem(AllGoodsInfo.Goods goods) {
        // indexOf matches by equals and returns the first match, so goods must already be in the
        // list for the removal to succeed.
        int position = goodsList.indexOf(goods);
        goodsList.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(int position) {
        // position must be a valid index; the list shifts later items down one place and the
        // notification tells RecyclerView the same.
        goodsList.remove(position);
        notifyItemRemoved(position);
    }
}
