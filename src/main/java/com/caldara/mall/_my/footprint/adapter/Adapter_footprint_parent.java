/*
 * Lists browsing history grouped by time, each row holding a date label, a group checkbox and a
 * nested ListView of goods rows. For each group getView builds a fresh child adapter over that
 * group's goods, hands it the edit flag and the group position, and binds it to the nested list.
 * addAll switches edit mode and redraws, which rebuilds the child adapters with the new flag. A
 * group checkbox tap stores the choice in the FootPrintItem and posts an Intent on the default
 * EventBus with the state and group position. Tapping a goods row opens the goods detail screen
 * with that goods id.
 */
package com.caldara.mall._my.footprint.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._goods._details.Activity_Dead_stock_fixed_price;
import com.caldara.mall._my.footprint.model.FootPrintItem;
import com.caldara.mall.utils.TimeUtil;
import com.caldara.mall.utils.ToActivityUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class Adapter_footprint_parent extends BaseAdapter {

    private List<FootPrintItem> list;
    private Context mContext;
    /**
     * Replaced on every getView call, so it refers to the child adapter of the group bound most
     * recently.
     */
    private Adapter_footprint_goods adapter_footprint_goods;


    public Adapter_footprint_parent(Context mContext, List<FootPrintItem> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Edit mode flag handed to each child adapter when it is created.
     */
    private boolean iscompile;

    /**
     * notifyDataSetChanged makes getView run again for visible groups, and that is what passes the
     * new flag down to fresh child adapters.
     */
    public void addAll(boolean iscompile) {
        this.iscompile = iscompile;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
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
            view = LayoutInflater.from(mContext).inflate(R.layout.lv_item_footprint_parent, null);
            viewHolder.goods_listview = (ListView) view.findViewById(R.id.expandedListView1);
            viewHolder.cb_time = (CheckBox) view.findViewById(R.id.cb_time);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // Captured by the item click listener below so a goods tap reads from this group's list.
        final List<FootPrintItem.GoodsDataBean> goods_list = list.get(i).getGoods_data();
        adapter_footprint_goods = new Adapter_footprint_goods(mContext, goods_list);
        adapter_footprint_goods.addAll(iscompile, i);
        viewHolder.goods_listview.setAdapter(adapter_footprint_goods);


        // Same visibility rule as the goods rows: change only on mismatch, since the row view may
        // be recycled.
        if (iscompile && View.GONE == viewHolder.cb_time.getVisibility()) {
            viewHolder.cb_time.setVisibility(View.VISIBLE);
        } else if (!iscompile && viewHolder.cb_time.getVisibility() == View.VISIBLE) {
            viewHolder.cb_time.setVisibility(View.GONE);
        }


        // getTime is a long passed to TimeUtil.IsToDay, and the result is shown through
        // String.valueOf.
        viewHolder.tv_time.setText(String.valueOf(TimeUtil.IsToDay(list.get(i).getTime())));

        viewHolder.cb_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list.get(i).setIs_parent_choose(viewHolder.cb_time.isChecked());
                Intent intent = new Intent();
                intent.putExtra("success", viewHolder.cb_time.isChecked());
                // Unlike goods-row events, this Intent carries no goodsId extra, only the group
                // position.
                intent.putExtra("parentId", String.valueOf(i));
                EventBus.getDefault().post(intent);
            }
        });

        viewHolder.cb_time.setChecked(list.get(i).is_parent_choose());

        viewHolder.goods_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This i is the goods row position from the nested list, shadowing the group
                // position, and selects the goods id passed under MallConstant.GOODSID.
                ToActivityUtil.toNextActivity(mContext, Activity_Dead_stock_fixed_price.class, new String[][]{
                        {MallConstant.GOODSID, goods_list.get(i).getGoods_id()}
                });
            }
        });
        return view;
    }

    /**
     * Redraws the group list and the most recently created child adapter; getView must have run at
     * least once, since the child adapter field starts null.
     */
    public void setDatasUpdatas() {
        this.notifyDataSetChanged();
        adapter_footprint_goods.notifyDataSetChanged();
    }

    public class ViewHolder {

        CheckBox cb_time;
        TextView tv_time;
        ListView goods_listview;
    }
}
