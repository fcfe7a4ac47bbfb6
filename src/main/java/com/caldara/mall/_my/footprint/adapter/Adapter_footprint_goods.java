/*
 * Binds one time group's viewed goods into rows with a selection checkbox, picture, name and
 * price. The owner calls addAll to pass the edit flag and the group's position before the list is
 * bound, and getView then shows or hides each checkbox from that flag. A checkbox tap writes the
 * choice into the goods bean. It also posts an Intent on the default EventBus with the new state,
 * the group position and the row position.
 */
package com.caldara.mall._my.footprint.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;
import com.caldara.mall._my.footprint.model.FootPrintItem;
import com.caldara.mall.utils.LogPrint;

import de.greenrobot.event.EventBus;

import java.util.List;

public class Adapter_footprint_goods extends BaseAdapter {

    /**
     * Held by reference, so checkbox taps change the caller's beans directly.
     */
    private List<FootPrintItem.GoodsDataBean> goodsList;
    private Context mContext;


    public Adapter_footprint_goods(Context mContext, List<FootPrintItem.GoodsDataBean> goodsList) {
        this.mContext = mContext;
        this.goodsList = goodsList;
    }


    /**
     * Edit mode flag; when true every row shows its checkbox.
     */
    private boolean mIscompile;


    /**
     * Position of the owning group in the parent list, sent with each checkbox event.
     */
    private int mParentId;

    /**
     * Only stores the two values and does not call notifyDataSetChanged, so it must run before the
     * list binds this adapter, or rows already drawn keep the old checkbox visibility.
     */
    public void addAll(boolean iscompile, int parentId) {
        this.mIscompile = iscompile;
        LogPrint.linH("vi==" + mIscompile + "==" + iscompile);
        this.mParentId = parentId;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.lv_item_footprint_goods, null);
            viewHolder.cb_goods = (CheckBox) view.findViewById(R.id.cb_goods);
            viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Visibility changes only when it differs from the flag, because a recycled row may carry
        // either state from an earlier binding.
        if (mIscompile && View.GONE == viewHolder.cb_goods.getVisibility()) {
            viewHolder.cb_goods.setVisibility(View.VISIBLE);
        } else if (!mIscompile && viewHolder.cb_goods.getVisibility() == View.VISIBLE) {
            viewHolder.cb_goods.setVisibility(View.GONE);
        }

        // Set again on every bind so a recycled row's listener points at its current position i.
        viewHolder.cb_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsList.get(i).setIs_goods_choose(viewHolder.cb_goods.isChecked());

                Intent intent = new Intent();
                intent.putExtra("success", viewHolder.cb_goods.isChecked());
                intent.putExtra("parentId", String.valueOf(mParentId));
                // The goodsId extra is the row position as a string, not the bean's goods_id; with
                // parentId it locates the bean as list[parentId].goods_data[goodsId].
                intent.putExtra("goodsId", String.valueOf(i));
                EventBus.getDefault().post(intent);

            }
        });
        // Restores the checked state after the listener is set; setChecked does not fire an
        // OnClickListener, so no event is posted here.
        viewHolder.cb_goods.setChecked(goodsList.get(i).is_goods_choose());


        String imgUrl = goodsList.get(i).getGoods_imv();
        // Glide shows a grey colour while loading and a default drawable if the URL fails;
        // centerCrop fills the image view while keeping aspect ratio.
        Glide.with(mContext).load(imgUrl).centerCrop()
                .placeholder(R.color.gery_h3)
                .error(R.drawable.ic_default_xxx)
                .crossFade()
                .into(viewHolder.iv_icon);

        viewHolder.tv_title.setText(goodsList.get(i).getGoods_name());
        viewHolder.tv_content.setText(goodsList.get(i).getGoods_price());
        return view;
    }

    public class ViewHolder {
        CheckBox cb_goods;
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_content;
    }
}
