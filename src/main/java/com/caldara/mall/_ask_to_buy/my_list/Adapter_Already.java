/*
 * RecyclerView adapter for published purchase requests. Each row shows the request's title, count,
 * name, area and publish time, plus remaining-time text from MallConstant.getExpirationTime. The
 * offer label and certification icon depend only on the row position. Clicks on the row, its
 * delete button and its republish button all go to one listener, which gets the bound WantToBuy
 * through the view tag. The add, remove and replace methods change the shared list and then notify
 * the RecyclerView.
 */
package com.caldara.mall._ask_to_buy.my_list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.my_list.model.AlreadyList;
import com.caldara.mall.utils.TimeUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：我要求购 已发布
 */

public class Adapter_Already extends RecyclerView.Adapter<Adapter_Already.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<AlreadyList.WantToBuy> datas;
    View view;
    private ForegroundColorSpan redSpan;
    private Drawable certified_n, certified_y;

    public Adapter_Already(Context context, List<AlreadyList.WantToBuy> datas) {
        this.context = context;
        this.datas = datas;
        // One red span instance, reused for the offer label and passed to getExpirationTime.
        redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_h1));
        certified_n = context.getResources().getDrawable(R.mipmap.certified_n);
        // setCompoundDrawables draws nothing without bounds, so each icon is sized up front; both
        // icons take certified_n's minimum size.
        certified_n.setBounds(0,0,certified_n.getMinimumWidth(),certified_n.getMinimumHeight());
        certified_y = context.getResources().getDrawable(R.mipmap.certified_y);
        certified_y.setBounds(0,0,certified_n.getMinimumWidth(),certified_n.getMinimumHeight());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listeners are attached once per holder here. onBindViewHolder only refreshes
        // the tags, so a recycled row reports the item it currently shows.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_already_list, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.prl.setOnClickListener(this);
        vh.btn_del.setOnClickListener(this);
        vh.btn_publication.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        AlreadyList.WantToBuy wantToBuy = datas.get(position);
        holder.prl.setTag(wantToBuy);
        holder.btn_del.setTag(wantToBuy);
        holder.btn_publication.setTag(wantToBuy);


        String offer = context.getResources().getString(R.string.offer);
        // Position 0 formats "2" into the offer string. The red span covers one character while
        // position+1 is at most 9, and two characters once it exceeds 9.
        offer = String.format(offer, position + 2 + "");
        SpannableStringBuilder builder2 = new SpannableStringBuilder(offer);
        if (position + 1 > 9) {
            builder2.setSpan(redSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder2.setSpan(redSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Rows after index 5 get certified_y and rows 0 to 5 get certified_n. The icon is set on
        // every bind because holders are recycled.
        if (position > 5) {
            holder.tv_name.setCompoundDrawables(null, null, certified_y, null);
        } else {
            holder.tv_name.setCompoundDrawables(null, null, certified_n, null);
        }

        holder.tv_offer.setText(builder2);
        holder.tv_title.setText(wantToBuy.getPurchase_title());
        holder.tv_pcs.setText(wantToBuy.getPurchase_num());
        holder.tv_name.setText(wantToBuy.getPurchase_name());
        holder.tv_place.setText(wantToBuy.getPurchase_area_info());
        // The stored time is in seconds. Multiplying by 1000L makes the product a long, so
        // 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
        long addTime = wantToBuy.getPurchase_add_time() * 1000L;
        int days = wantToBuy.getPurchase_date();
        holder.tv_time.setText("发布时间:" + TimeUtil.lont2ymd(addTime));
        holder.tv_surplus.setText(MallConstant.getExpirationTime(addTime, days, redSpan, context));

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (AlreadyList.WantToBuy) v.getTag());
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AlreadyList.WantToBuy datas);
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
        @ViewInject(R.id.tv_time)
        TextView tv_time;
        @ViewInject(R.id.btn_del)
        Button btn_del;
        @ViewInject(R.id.btn_publication)
        Button btn_publication;
        @ViewInject(R.id.tv_offer)
        TextView tv_offer;
        @ViewInject(R.id.tv_surplus)
        TextView tv_surplus;


        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
    }


    public void addItem(AlreadyList.WantToBuy wantToBuy, int position) {
        datas.add(position, wantToBuy);
        notifyItemInserted(position);
    }

    public void removeItem(AlreadyList.WantToBuy wantToBuy) {
        // The item must be in the list, because indexOf returns -1 when it is not.
        int position = datas.indexOf(wantToBuy);
        datas.remove(position);
        notifyItemRemoved(position);
        // A full refresh also rebinds the rows below the removed one; otherwise their
        // position-based offer labels and icons would keep old values.
        notifyDataSetChanged();
    }

    public void setNewItem(List<AlreadyList.WantToBuy> wantToBuyList) {
        // A null or empty list leaves the current rows in place. A non-empty list replaces them,
        // while addNewItem appends instead.
        if (wantToBuyList != null && wantToBuyList.size() > 0) {
            if (datas != null)
                datas.clear();
            datas.addAll(wantToBuyList);
            notifyDataSetChanged();
        }
    }

    public void addNewItem(List<AlreadyList.WantToBuy> wantToBuyList) {
        if (wantToBuyList != null && wantToBuyList.size() > 0) {
            datas.addAll(wantToBuyList);
            notifyDataSetChanged();
        }
    }

    /**
     * The position must be within 0 to size-1; a full refresh follows for the same position-label
     * reason as the other removeItem.
     */
    public void removeItem(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }


}
