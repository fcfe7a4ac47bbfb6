/*
 * Turns a list of OPRecord entries into list rows, choosing each row's layout from the record's
 * integer type. getView inflates a new row on every call rather than reusing convertView, fills it
 * from the record's getters, and returns it. The list passed to the constructor is read directly,
 * so getCount and getItem reflect any later changes the caller makes to it.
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

public class Adapter_OP_Record extends BaseAdapter  {

    public enum LayoutType {
        TYPE_DATE(1),TYPE_OP(2),TYPE_START(3),TYPE_INIT(4);
        /**
         * The initial 4 is always replaced by the constructor argument, so each constant ends up
         * holding its own code.
         */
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

    public Adapter_OP_Record(Context context, List<OPRecord> list) {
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

        // Codes match LayoutType: 1 is a date row, 2 an operation row with description, time and
        // place, and 3 a fixed start row. TYPE_INIT's 4, or any other value, gives an empty View;
        // a record of type 5, for example, shows as a blank row.
        switch (oPRecord.getType()) {
            case 1:
                v = mInflater.inflate(R.layout.rl_op_record_item_date, null);
                ((TextView)(v.findViewById(R.id.tv_date))).setText(oPRecord.getMstrDate());
                break;
            case 2:
                v = mInflater.inflate(R.layout.rl_op_record_item_op, null);
                ((TextView)(v.findViewById(R.id.tv_op))).setText(oPRecord.getmOPDescribe());
                ((TextView)(v.findViewById(R.id.tv_time))).setText(oPRecord.getmOPTime());
                ((TextView)(v.findViewById(R.id.tv_place))).setText(oPRecord.getmPlace());

                break;
            case 3:
                v = mInflater.inflate(R.layout.rl_op_record_item_start, null);

                break;
            default:
                v = new View(mInflater.getContext());
                break;
        }
        return v;
    }
}
