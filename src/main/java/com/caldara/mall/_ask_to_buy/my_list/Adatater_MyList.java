/*
 * RecyclerView adapter for a list of purchase requests from WantToBuyList. Binding fills only the
 * remaining-hours and offer labels, both derived from the row position with the number coloured
 * red, plus a certification icon for rows after index 5. The title, count, name, place and time
 * views are injected but not set here. The whole row is clickable, and its tag holds the bound
 * item.
 */
package com.caldara.mall._ask_to_buy.my_list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.want_to_buy_list.model.WantToBuyList;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：我要求购列表
 */

public class Adatater_MyList extends RecyclerView.Adapter<Adatater_MyList.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<WantToBuyList.WantToBuy> datas;
    View view;
    private ForegroundColorSpan redSpan;
    private Drawable certified_n, certified_y;

    public Adatater_MyList(Context context, List<WantToBuyList.WantToBuy> datas) {
        this.context = context;
        this.datas = datas;
        // The shared span and icons are created once per adapter. The icons get bounds because
        // setCompoundDrawables needs them, and certified_y reuses certified_n's minimum size.
        redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_h1));
        certified_n = context.getResources().getDrawable(R.mipmap.certified_n);
        certified_n.setBounds(0,0,certified_n.getMinimumWidth(),certified_n.getMinimumHeight());
        certified_y = context.getResources().getDrawable(R.mipmap.certified_y);
        certified_y.setBounds(0,0,certified_n.getMinimumWidth(),certified_n.getMinimumHeight());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_list_wanted, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // The listener is set on the row view once; the tag set in onBindViewHolder decides which
        // item a click reports.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        WantToBuyList.WantToBuy wantToBuy = datas.get(position);

        String surplus = context.getResources().getString(R.string.surplus_hour);
        // Row position+1 becomes the hour value. Position 0 gives "1" and the span colours
        // character 2; position 9 gives "10" and colours characters 2 and 3.
        surplus = String.format(surplus, position + 1 + "");
        SpannableStringBuilder builder1 = new SpannableStringBuilder(surplus);
        if (position + 1 > 9) {
            builder1.setSpan(redSpan, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder1.setSpan(redSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String offer = context.getResources().getString(R.string.offer);
        // The offer value is position+2, coloured from index 0. The choice of one or two
        // characters uses the same position+1 > 9 test as the hours label.
        offer = String.format(offer, position + 2 + "");
        SpannableStringBuilder builder2 = new SpannableStringBuilder(offer);
        if (position + 1 > 9) {
            builder2.setSpan(redSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder2.setSpan(redSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (position > 5) {
            holder.tv_name.setCompoundDrawables(null, null, certified_y, null);
        } else {
            holder.tv_name.setCompoundDrawables(null, null, certified_n, null);
        }


        holder.tv_surplus.setText(builder1);
        holder.tv_offer.setText(builder2);
        // Stores the item object itself; onClick turns it into a string.
        holder.itemView.setTag(datas.get(position));

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, String.valueOf(v.getTag()));
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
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
        @ViewInject(R.id.tv_surplus)
        TextView tv_surplus;
        @ViewInject(R.id.tv_offer)
        TextView tv_offer;


        public ViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
    }


    public void addItem(WantToBuyList.WantToBuy wantToBuy, int position) {
        datas.add(position, wantToBuy);
        notifyItemInserted(position);
    }

    public void removeItem(WantToBuyList.WantToBuy wantToBuy) {
        // The item must be in the list, as indexOf returns -1 otherwise. Only this removal is
        // notified, so the position-based labels of later rows update only when they are rebound.
        int position = datas.indexOf(wantToBuy);
        datas.remove(position);
        notifyItemRemoved(position);
    }


    public void removeItem(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }




}
