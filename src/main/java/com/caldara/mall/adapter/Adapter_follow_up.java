/*
 * Builds follow-up rows from a list of OPRecord entries, inflating a new view on every getView
 * call. Type 1 shows a fixed start layout, type 2 reuses the operation-record row filled with
 * description, time and place, and any other type yields an empty View.
 */
package com.caldara.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.model.OPRecord;

import java.util.List;

public class Adapter_follow_up extends BaseAdapter {
    /**
     * getView switches on raw integers, not these constants: 1 draws the start layout, 2 the
     * operation row, and 3 and 4 an empty View.
     */
    public enum LayoutType {
        TYPE_DATE(1),TYPE_OP(2),TYPE_START(3),TYPE_INIT(4);
        int mValue = 4;
        LayoutType(int value) {
            this.mValue = value;
        }
         public int getType() {
            return mValue;
        }
    }

    private List<OPRecord> mList;
    private LayoutInflater mInflater;

    public Adapter_follow_up(Context context, List<OPRecord> list) {
        this.mList = list;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OPRecord oPRecord = mList.get(position);
        View v = null;

        switch (oPRecord.getType()) {
            case 1:
                v = mInflater.inflate(R.layout.lv_follow_up_start, null);
                break;
            case 2:
                v = mInflater.inflate(R.layout.rl_op_record_item_op, null);
                ((TextView)(v.findViewById(R.id.tv_op))).setText(oPRecord.getmOPDescribe());
                ((TextView)(v.findViewById(R.id.tv_time))).setText(oPRecord.getmOPTime());
                ((TextView)(v.findViewById(R.id.tv_place))).setText(oPRecord.getmPlace());
                break;

            default:
                // The empty View takes its context from the parent ViewGroup; a record of type 3,
                // for example, ends up here as a blank row.
                v = new View(parent.getContext());
                break;
        }
        return v;
    }
}
