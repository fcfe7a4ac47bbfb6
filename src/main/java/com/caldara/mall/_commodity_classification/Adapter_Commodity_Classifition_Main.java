/*
 * RecyclerView adapter for the top-level category grid. Each row shows a category name and an icon
 * chosen by matching the name against a fixed set of category names. The bound item is stored as
 * the row view's tag, and one click listener set on every inflated row reads that tag and passes
 * the item to the registered OnRecyclerViewItemClickListener. The remove methods change the list
 * given to the constructor and then notify the view.
 */
package com.caldara.mall._commodity_classification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._commodity_classification.m.Model_all_datas;

import java.util.List;

public class Adapter_Commodity_Classifition_Main extends RecyclerView.Adapter<Adapter_Commodity_Classifition_Main.ViewHolder> implements View.OnClickListener {
    /**
     * Held by reference, so removals here also change the caller's list.
     */
    List<Model_all_datas.DatasBean.NexClassDataBean> list;
    Context context;


    public Adapter_Commodity_Classifition_Main(Context context, List<Model_all_datas.DatasBean.NexClassDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_commodity_classification_main, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // The adapter itself handles clicks for every row, relying on the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Model_all_datas.DatasBean.NexClassDataBean dataBean = list.get(position);
        String name = dataBean.getGc_name();
        // A name that matches none of the names below leaves 0, which setBackgroundResource treats
        // as removing the background, so a recycled row does not keep the previous icon.
        int image_id = 0;
        holder.tv_name.setText(name);

        // Matching is by exact string equality.
        if ("建筑装修材料".equals(name)) {
            image_id = R.mipmap.fl_jzzxcl;
        } else if ("实木地板/各类地板".equals(name)) {
            image_id = R.mipmap.fl_smdb;
        } else if ("龙骨/吊顶/隔断".equals(name)) {
            image_id = R.mipmap.fl_lgddgd;
        } else if ("精细化工/涂料".equals(name)) {
            image_id = R.mipmap.fl_jxhgtl;
        } else if ("管材/电线电缆".equals(name)) {
            image_id = R.mipmap.fl_gcdxdl;
        } else if ("陶瓷玻璃/装饰面料".equals(name)) {
            image_id = R.mipmap.fl_tcblzsml;
        } else if ("门类/窗类".equals(name)) {
            image_id = R.mipmap.fl_mlcl;
        } else if ("楼梯/栏杆/扶手".equals(name)) {
            image_id = R.mipmap.fl_ltfgfs;
        } else if ("五金工具/开关插座".equals(name)) {
            image_id = R.mipmap.fl_wjgjkgcz;
        } else if ("灯饰照明系列".equals(name)) {
            image_id = R.mipmap.fl_dszmxl;
        } else if ("家居家装/家用器具".equals(name)) {
            image_id = R.mipmap.fl_jjjzjyqj;
        } else if ("橱柜/卫浴洁具".equals(name)) {
            image_id = R.mipmap.fl_cgwyjj;
        } else if ("防火防水防腐建材".equals(name)) {
            image_id = R.mipmap.fl_fhfsffjc;
        } else if ("节能环保材料".equals(name)) {
            image_id = R.mipmap.fl_jnhbcl;
        }
        holder.iv_icon.setBackgroundResource(image_id);
        // The tag is read back in onClick to identify the tapped item.
        holder.itemView.setTag(list.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public void onClick(View v) {
        // Clicks before a listener is registered are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Model_all_datas.DatasBean.NexClassDataBean) v.getTag());
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_type;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Model_all_datas.DatasBean.NexClassDataBean data);
    }

    public static interface OnRecyclerViewCleanClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void removeItem(Model_all_datas.DatasBean.NexClassDataBean dead_stock_item) {
        // Finds the item by equals; the same position is used for the removal and for the removal
        // animation.
        int position = list.indexOf(dead_stock_item);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(int position) {
        // Refreshes every row instead of notifying only the removed position.
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes lenght items one at a time from the front. Example: a list of 5 with lenght 2 leaves
     * the last 3 entries.
     */
    public void removeAllItem(int lenght) {
        for (int i = 0; i < lenght; i++) {
            list.remove(0);
            notifyDataSetChanged();
        }
    }
}
