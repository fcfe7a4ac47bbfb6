/*
 * Shows the user's collected stores in a RecyclerView, one row per bean in the list given to the
 * constructor, which the adapter keeps and edits in place. Each bound row gets the store avatar,
 * name, a new-goods count label and a checkbox tied to the bean's selection flag. setCanClean
 * switches the checkboxes on or off for all rows, setAllDelete selects or clears every bean in
 * turn while they are shown, and IsChecked tells whether any bean is selected. Clicks on a row go
 * through onClick, which passes the bean kept in the item view's tag to the registered listener.
 */
package com.caldara.mall._my.collect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;

import java.util.List;

public class Adapter_my_collect_shops extends RecyclerView.Adapter<Adapter_my_collect_shops.ViewHolder>
        implements View.OnClickListener {

    Context context;
    List<Model_store.DatasBean> list;
    //是否显示删除框
    boolean canClean = false;
    /**
     * Last value setAllDelete wrote into the beans.
     */
    boolean isAllDelete = false;
    /**
     * Direction of the next setAllDelete call; starting at true, the first call selects every
     * store and the next clears them.
     */
    boolean mark_canClean = true;


    public Adapter_my_collect_shops(Context context, List<Model_store.DatasBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_my_collect_stores, parent, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);//为ItemView设置监听器
        return vh;
    }

    public void setCanClean(boolean canClean) {
        // Skips the full redraw when the value does not change.
        if (this.canClean != canClean) {
            this.canClean = canClean;
            notifyDataSetChanged();
        }
    }

    /**
     * The toggle moves on even when canClean is false, so a call with boxes hidden leaves the
     * beans alone yet flips what the following call will do.
     */
    public void setAllDelete() {
        isAllDelete = mark_canClean;
        mark_canClean = !mark_canClean;
        if (canClean) {
            for (Model_store.DatasBean bean : list) {
                bean.setSelecet(isAllDelete);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Model_store.DatasBean favoritesDataBean = list.get(position);

        //图片处理
        Glide.with(context).load(favoritesDataBean.getStore_avatar()).centerCrop()
                .placeholder(R.color.gery_h3)
                .error(R.drawable.ic_default_xxx)
                .into(holder.iv_photo);
        //名称处理
        String shop_name = favoritesDataBean.getStore_name();
        // A null name shows fallback text so the recycled row does not keep an earlier store's
        // name.
        if (shop_name == null) {
            shop_name = "暂无";
        }
        holder.tv_shop_name.setText(shop_name);

        //状态处理
        String num = favoritesDataBean.getStore_newgoods_num();


        // num must be null or a decimal integer string; any other text makes parseInt throw
        // NumberFormatException out of the bind. A count above zero shows the label, for example
        // "3" puts 3 in the coloured font.
        if (num != null&&Integer.parseInt(num)>0) {

                if (8 == holder.tv_state.getVisibility()) {
                    holder.tv_state.setVisibility(View.VISIBLE);
                }

            // Html.fromHtml turns the font tag into a coloured span around the count.
            holder.tv_state.setText(Html.fromHtml("新品上架<font color=#ff6160>" + num + "</font>款"));
        }else {

                // Zero, a negative count or null hides the label; its old text is left in place,
                // since it is replaced whenever the label is shown again.
                if (holder.tv_state.getVisibility() == View.VISIBLE) {
                    holder.tv_state.setVisibility(View.GONE);
                }

        }

        //状态处理删除框,单个
        if (canClean && View.GONE == holder.bc_delete.getVisibility()) {
            holder.bc_delete.setVisibility(View.VISIBLE);

        } else if (!canClean && holder.bc_delete.getVisibility() == View.VISIBLE) {

            holder.bc_delete.setVisibility(View.GONE);
        }
        //状态处理,全选
        holder.bc_delete.setOnCheckedChangeListener(null);

        if (holder.bc_delete.getVisibility() == View.VISIBLE) {
            // The box shows the bean's selection, which setAllDelete sets; a hidden box leaves the
            // bean's selection as it was.
            holder.bc_delete.setChecked(favoritesDataBean.isSelecet());
        }

        holder.bc_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                favoritesDataBean.setSelecet(isChecked);
            }
        });

        // Read back in onClick to pass the bean to the item listener.
        holder.itemView.setTag(list.get(position));//使用ViewHolder的itemView的Tag存储数据，方便事件获取数据
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (Model_store.DatasBean) v.getTag());
        }
    }

    /**
     * Hands out the live list, not a copy; edits through it need a notify call.
     */
    public List<Model_store.DatasBean> getList() {
        return list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_photo;
        TextView tv_shop_name;
        TextView tv_state;
        CheckBox bc_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            bc_delete = (CheckBox) itemView.findViewById(R.id.bc_delete);
        }
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Model_store.DatasBean data);
    }

    //define interface
    public static interface OnRecyclerViewCleanClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * position must lie in 0..size; only the new row is animated.
     */
    public void addItem(Model_store.DatasBean dead_stock_item, int position) {
        list.add(position, dead_stock_item);
        notifyItemInserted(position);
    }

    public void removeItem(Model_store.DatasBean dead_stock_item) {
        // The bean has to be present, because indexOf returns -1 otherwise and remove(-1) throws
        // IndexOutOfBoundsException.
        int position = list.indexOf(dead_stock_item);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Drops the first lenght beans; lenght larger than the list size makes remove(0) throw.
     */
    public void removeAllItem(int lenght) {
        for (int i = 0; i < lenght; i++) {
            list.remove(0);
            notifyDataSetChanged();
        }
    }

    /**
     * True once any bean is selected; an empty list yields false.
     */
    public boolean IsChecked() {
        for (Model_store.DatasBean dead_stock_item : list) {
            if (dead_stock_item.isSelecet()) {
                return true;
            }
        }
        return false;
    }

}
