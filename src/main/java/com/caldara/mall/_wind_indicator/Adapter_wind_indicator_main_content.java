/*
 * Binds a list of goods to RecyclerView cells showing image, price range and sales count, and
 * reports cell taps with the bound goods item. onBindViewHolder stores each item in its cell's
 * tag. The adapter registers itself as every cell's click listener and reads the tag back in
 * onClick. The add and remove methods change the given list in place and notify the view.
 */
package com.caldara.mall._wind_indicator;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._wind_indicator.m.Model_All_Datas;

import java.util.List;

public class Adapter_wind_indicator_main_content extends RecyclerView.Adapter<Adapter_wind_indicator_main_content.ViewHolder> implements View.OnClickListener {
    /**
     * Stays null until setOnItemClickListener is called; taps before that are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    Context context;
    List<Model_All_Datas.DatasBean.GoodsListBean> list;

    public Adapter_wind_indicator_main_content(Context context, List<Model_All_Datas.DatasBean.GoodsListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_wind_indicator_content, parent, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Shows a grey placeholder while loading and the default drawable if the image fails.
        Glide.with(context).load(list.get(position).getGoods_image()).centerCrop().placeholder(R.color.gery_h3).error(R.drawable.ic_default_xxx).into(holder.iv_icon);
        String price = list.get(position).getPrice_interval();
        // A missing or empty price interval shows 暂无. Otherwise it gets a ￥ prefix, e.g. "10-20" shows as
        // "￥10-20".
        if (price == null || price.equals("")) {
            price = "暂无";
        } else {

            price = "￥" + price;
        }
        holder.tv_price.setText(price);
        String goods_salenum = list.get(position).getGoods_salenum();
        // A null or empty sales count hides the line. Otherwise it reads 已售 plus count plus unit,
        // e.g. "120" with unit "件" gives "已售120件". The line is made visible again because a
        // recycled cell may have hidden it.
        if ("".equals(goods_salenum) || goods_salenum == null) {
            holder.tv_sell_num.setVisibility(View.GONE);
        } else {
            goods_salenum = "已售" + goods_salenum + list.get(position).getGoods_unit();
            holder.tv_sell_num.setText(goods_salenum);
            holder.tv_sell_num.setVisibility(View.VISIBLE);
        }
        // The tag lets onClick know which item the tapped cell is showing at that moment.
        holder.itemView.setTag(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Model_All_Datas.DatasBean.GoodsListBean) v.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_price;
        TextView tv_sell_num;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_sell_num = (TextView) itemView.findViewById(R.id.tv_sell_num);

        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewCleanClickListener {
        void onItemClick(View view, int postition);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Model_All_Datas.DatasBean.GoodsListBean data);
    }

    /**
     * position must lie between 0 and the list size, inclusive.
     */
    public void addItem(Model_All_Datas.DatasBean.GoodsListBean dead_stock_item, int position) {
        list.add(position, dead_stock_item);
        notifyItemInserted(position);
    }

    public void removeItem(Model_All_Datas.DatasBean.GoodsListBean dead_stock_item) {
        // The item must be in the list; indexOf finds it by equals.
        int position = list.indexOf(dead_stock_item);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(int position) {
        list.remove(position);
       notifyDataSetChanged();
    }

    /**
     * Removes every element equal to any element of the argument, then redraws the whole list.
     */
    public void removeAllItem(List<Model_All_Datas.DatasBean.GoodsListBean> list) {
        this.list.removeAll(list);
        notifyDataSetChanged();
    }

}
