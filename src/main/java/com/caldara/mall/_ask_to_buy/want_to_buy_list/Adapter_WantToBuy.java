/*
 * Shows a list of WantToBuy entries in a RecyclerView, one rv_list_wanted row each, with TextViews
 * bound by xUtils injection in ViewHolder. onBindViewHolder stores the entry as the row's tag, and
 * the adapter itself is every row's click listener. onClick reads that tag back and passes it to
 * the registered listener. The list is held by reference, and the add and remove methods change
 * it, then send the matching notify call.
 */
package com.caldara.mall._ask_to_buy.want_to_buy_list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._ask_to_buy.want_to_buy_list.model.WantToBuyList;
import com.caldara.mall.utils.TimeUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Adapter_WantToBuy extends RecyclerView.Adapter<Adapter_WantToBuy.ViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<WantToBuyList.WantToBuy> datas;
    /**
     * Overwritten on every onCreateViewHolder, so it only refers to the most recently inflated
     * row.
     */
    View view;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * The span and both badge drawables are built once in the constructor and reused for every
     * row.
     */
    private ForegroundColorSpan redSpan;
    private Drawable certified_n;
    private Drawable certified_y;

    public Adapter_WantToBuy(Context context, List<WantToBuyList.WantToBuy> datas) {
        this.context = context;
        this.datas = datas;
        redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red_h1));
        certified_n = context.getResources().getDrawable(R.mipmap.certified_n);
        certified_n.setBounds(0, 0, certified_n.getMinimumWidth(), certified_n.getMinimumHeight());
        certified_y = context.getResources().getDrawable(R.mipmap.certified_y);
        // Uses certified_n's minimum width and height for both badges, so both draw in the same
        // box.
        certified_y.setBounds(0, 0, certified_n.getMinimumWidth(), certified_n.getMinimumHeight());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_list_wanted, parent, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // onClick casts this tag back to WantToBuy, so it must be set on every bind.
        holder.itemView.setTag(datas.get(position));
        WantToBuyList.WantToBuy wantToBuy = datas.get(position);
        holder.tv_class_info.setText(wantToBuy.getPurchase_class_info());
        // Only states 1 and 2 set a badge; any other value leaves whatever drawable a recycled row
        // last showed.
        int purchase_state = wantToBuy.getPurchase_state();
        if (purchase_state == 1) { // 认证
            holder.tv_name.setCompoundDrawables(null, null, certified_y, null);
        } else if (purchase_state == 2) {//非认证
            holder.tv_name.setCompoundDrawables(null, null, certified_n, null);
        }
        holder.tv_title.setText(wantToBuy.getPurchase_title());
        holder.tv_pcs.setText(wantToBuy.getPurchase_num());
        holder.tv_name.setText(wantToBuy.getPurchase_name());
        String purchase_area_info = wantToBuy.getPurchase_area_info();
        // Cuts the area after its first 市 when that character sits past index 1: 杭州市西湖区 has it at
        // index 2 and becomes 杭州市, while at index 0 or 1, or when absent (-1), the text stays
        // whole.
        int pos = purchase_area_info.indexOf("市");
        if (pos > 1) {
            purchase_area_info = purchase_area_info.substring(0, pos + 1);
        }
        holder.tv_place.setText(purchase_area_info);
        // Multiplies the stored add time by 1000, treating it as seconds: 60 becomes 60000, and
        // this millisecond value goes to both TimeUtil and getExpirationTime.
        long addTime = wantToBuy.getPurchase_add_time() * 1000;
        int days = wantToBuy.getPurchase_date();
        holder.tv_time.setText("发布时间:" + TimeUtil.lont2ymd((addTime)));

        holder.tv_surplus.setText(MallConstant.getExpirationTime(addTime, days, redSpan, context));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (WantToBuyList.WantToBuy) v.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_class_info)
        TextView tv_class_info;

        @ViewInject(R.id.tv_surplus)
        TextView tv_surplus;

        @ViewInject(R.id.tv_name)
        TextView tv_name;

        @ViewInject(R.id.tv_title)
        TextView tv_title;

        @ViewInject(R.id.tv_pcs)
        TextView tv_pcs;

        @ViewInject(R.id.tv_place)
        TextView tv_place;

        @ViewInject(R.id.tv_time)
        TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            // xUtils fills each @ViewInject field from itemView by its id; without this call every
            // TextView stays null.
            x.view().inject(this, itemView);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, WantToBuyList.WantToBuy item);
    }

    public int getDatasListSize() {
        return datas == null ? 0 : datas.size();
    }

    public void addItem(WantToBuyList.WantToBuy wantToBuy, int position) {
        datas.add(position, wantToBuy);
        notifyItemInserted(position);
    }

    public void addNewItem(List<WantToBuyList.WantToBuy> wantToBuyList) {
        // removeAll with the list itself empties it in place, keeping the same object; a null or
        // empty argument leaves the adapter empty.
        datas.removeAll(datas);
        if (wantToBuyList != null && wantToBuyList.size() > 0)
            datas.addAll(wantToBuyList);
        notifyDataSetChanged();
    }

    public void addAllItem(List<WantToBuyList.WantToBuy> wantToBuyList) {
        if (wantToBuyList != null) {
            datas.addAll(wantToBuyList);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(WantToBuyList.WantToBuy wantToBuy) {
        // An entry not in the list gives -1 from indexOf, and remove(-1) then throws.
        int position = datas.indexOf(wantToBuy);
        datas.remove(position);
        notifyItemRemoved(position);
    }
}
