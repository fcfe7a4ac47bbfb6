/*
 * Shows after-service order rows, inflating a new row for each getView call and filling eight text
 * fields from an order_after_service item: shop name, goods description, color, size, count,
 * service state, order number and service date. Each row also wires two click listeners, and the
 * one on tv_btn_resolve opens a dialog built from the adapter's stored Context.
 */
package com.caldara.mall.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.model.order_after_service;

import java.util.List;

public class Adapter_order_after_service_item extends BaseAdapter {

    LayoutInflater mInflater;

    List<order_after_service> mlist;

    private Context mContext;

    public Adapter_order_after_service_item(Context context, List<order_after_service> list) {
        this.mlist = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The Context is kept because the resolve dialog is built later, at click time;
        // AlertDialog needs a context that can host a window, such as an Activity.
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        order_after_service item = mlist.get(position);
        // Because a fresh row is built on each call, its listeners are created fresh too and never
        // carry over from another position.
        View v = mInflater.inflate(R.layout.item_order_item_after_service, null);

        // 初始化
        ((TextView) v.findViewById(R.id.shopName)).setText(item.getmShopName());
        ((TextView) v.findViewById(R.id.tv_good_description)).setText(item.getmGoodDescribe());
        ((TextView) v.findViewById(R.id.tv_color)).setText(item.getmGoodClolor());
        ((TextView) v.findViewById(R.id.tv_size)).setText(item.getmGoodSize());
        ((TextView) v.findViewById(R.id.tv_count)).setText(item.getmGoodCount());
        ((TextView) v.findViewById(R.id.tv_after_service_state_cnt)).setText(item.getmState());
        ((TextView) v.findViewById(R.id.tv_after_service_num_cnt)).setText(item.getmOrderNum());
        ((TextView) v.findViewById(R.id.tv_after_service_time_cnt)).setText(item.getmServiceDate());

        v.findViewById(R.id.tv_order_arter_service_query).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
        v.findViewById(R.id.tv_btn_resolve).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each click builds and shows a new dialog whose only content is the
                        // rl_order_after_service_finish layout; no buttons or listeners are added
                        // to it here.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        View onLine = View.inflate(mContext,
                                R.layout.rl_order_after_service_finish, null);
                        builder.setView(onLine);
                        AlertDialog show = builder.create();
                        show.show();
                    }
                });
        return v;
    }

}
