/*
 * RecyclerView adapter for saved, unpublished purchase requests held as Model_Input_Content. Rows
 * show title, count, name and area. Row, delete and publish clicks go to one listener, which reads
 * the item from the view tag set at bind time. addNewItem replaces the whole list, and
 * getDatasListSize lets callers check whether any drafts remain.
 */
package com.caldara.mall._ask_to_buy.my_list;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.release.Model_Input_Content;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：我要求购 未发布
 */

public class Adapter_Save extends RecyclerView.Adapter<Adapter_Save.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<Model_Input_Content> datas;
    View view;

    public Adapter_Save(Context context, List<Model_Input_Content> datas) {
        this.context = context;
        this.datas = datas;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listeners are attached once per holder; binding only updates the tags, so recycled
        // rows report their current item.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_save_list, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.prl.setOnClickListener(this);
        vh.btn_del.setOnClickListener(this);
        vh.btn_publication.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Model_Input_Content wantToBuy = datas.get(position);
        holder.prl.setTag(wantToBuy);
        holder.btn_del.setTag(wantToBuy);
        holder.btn_publication.setTag(wantToBuy);
        holder.tv_title.setText(wantToBuy.getPurchase_title());
        holder.tv_pcs.setText(wantToBuy.getPurchase_num());
        holder.tv_name.setText(wantToBuy.getPurchase_name());
        holder.tv_place.setText(wantToBuy.getPurchase_area_info());


    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (Model_Input_Content) v.getTag());
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Model_Input_Content datas);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.prl)
        PercentRelativeLayout prl;
        @ViewInject(R.id.tv_title)
        TextView tv_title;
        @ViewInject(R.id.tv_pcs)
        TextView tv_pcs;
        @ViewInject(R.id.tv_name)
        TextView tv_name;
        @ViewInject(R.id.tv_place)
        TextView tv_place;
        @ViewInject(R.id.btn_del)
        Button btn_del;
        @ViewInject(R.id.btn_publication)
        Button btn_publication;

        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
    }


    public int getDatasListSize() {
        return datas == null ? 0 : datas.size();
    }

    public void removeItem(Model_Input_Content wantToBuy) {
        // The item must be present, since indexOf yields -1 otherwise. Only notifyDataSetChanged
        // follows, so no removal animation runs.
        int position = datas.indexOf(wantToBuy);
        datas.remove(position);
        notifyDataSetChanged();
    }

    public void addNewItem(List<Model_Input_Content> wantToBuyList) {
        if (datas != null)
            datas.removeAll(datas);
        if (wantToBuyList!=null)
            datas.addAll(wantToBuyList);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Only this removal is notified, so later rows keep the positions they were bound with
        // until they are rebound.
        datas.remove(position);
        notifyItemRemoved(position);
    }


}
