/*
 * Lists company information as key/value rows, one row per Company_Info, all in a single layout.
 * onBindViewHolder writes the name with a full-width colon appended and puts the value beside it.
 * It also tags the row view with its Company_Info, so the adapter's own onClick can pass that
 * object to the listener registered through setOnItemClickListener.
 */
package com.caldara.mall._goods.shop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._goods.shop.model.AllGoodsInfo;
import com.caldara.mall._goods.shop.model.ShopTjInfo;

import java.util.List;

public class Adapter_js extends RecyclerView.Adapter<Adapter_js.ViewHolder> implements View.OnClickListener {

    private List<ShopTjInfo.Company_Info> companyInfos;
    public Adapter_js(List<ShopTjInfo.Company_Info> companyInfos) {
        this.companyInfos=companyInfos;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_js, parent, false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopTjInfo.Company_Info company_info = companyInfos.get(position);
        // The colon is the full-width character, so a name "Phone" is shown as "Phone：".
        holder.tv_key.setText(company_info.getNames()+"：");
        holder.tv_value.setText(company_info.getValues());
    /*将数据保存在itemView的Tag中，以便点击时进行获取*/
        holder.itemView.setTag(company_info);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return companyInfos != null ? companyInfos.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener a click does nothing; Fragment_Js builds this adapter
        // without setting one.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (ShopTjInfo.Company_Info) v.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_key;

        TextView tv_value;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_key = (TextView) itemView.findViewById(R.id.tv_key);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }


    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ShopTjInfo.Company_Info company_info);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /*提供给Activity获取数据*/
    public int getDatasListSize() {
        // Gives the same count as getItemCount, including zero for a null list.
        return companyInfos == null ? 0 : companyInfos.size();
    }
}
