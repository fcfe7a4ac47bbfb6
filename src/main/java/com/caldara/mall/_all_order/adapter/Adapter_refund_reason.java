/*
 * Feeds a list view with refund reasons: the adapter keeps the caller's list of
 * RefunReasonCallBack.DatasBean and shows each one's reason_info as the text of a row inflated
 * from item_refund_reason. Position doubles as item id, and getItem hands back the bean itself so
 * a caller can read its reason_id.
 */
package com.caldara.mall._all_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall._all_order.model.RefunReasonCallBack;

import java.util.List;

/**
 * The refund reasons in the reason popup, one reason_info per row.
 */
public class Adapter_refund_reason extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show once
     * notifyDataSetChanged is called.
     */
    private List<RefunReasonCallBack.DatasBean> mlist;

    public Adapter_refund_reason(Context context, List<RefunReasonCallBack.DatasBean> list) {
        mContext = context;
        mlist = list;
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
        if (convertView == null) {
            // Inflated only when no recycled row is offered; the row's root view is cast to
            // TextView below, so item_refund_reason must be a bare TextView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_refund_reason, parent, false);
        }
        ((TextView) convertView).setText(mlist.get(position).getReason_info());
        return convertView;
    }
}
