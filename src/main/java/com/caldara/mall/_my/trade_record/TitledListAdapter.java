/*
 * Renders each trade record as a row with its time, a header that appears where a new time group
 * starts, an edit-mode checkbox and a nested three-row list. A checkbox tap updates the shared
 * model and posts an Intent with the row's position and state on EventBus, which
 * Activity_TradeRecord handles. canClean, set from the activity's edit toggle, controls both the
 * checkbox and the spacing of the nested list.
 */
package com.caldara.mall._my.trade_record;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.utils.LogPrint;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TitledListAdapter extends BaseAdapter {
    /**
     * This is the activity's own list, so its changes and this adapter's setIsCheck calls act on
     * the same objects.
     */
    private List<Model_Trade> datas;
    private Context context;
    private boolean canClean;

    /**
     * Only the nested adapter made by the latest getView is kept here, because each bind replaces
     * it.
     */
    private Adapter_trade_msg adapter_trade_msg;
    public TitledListAdapter(Context context,List<Model_Trade> datas){
        this.context = context;
        this.datas = datas;
    }

    public void setCanClean(boolean canClean){
        // A redraw happens only when the mode actually changes, so repeated calls with the same
        // value do nothing.
        if(this.canClean != canClean){
            this.canClean = canClean;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView ==null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xrv_trade_time_item,null);
            vh.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            vh.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.cb_delete = (CheckBox) convertView.findViewById(R.id.cb_time);
            vh.listView = (ListView) convertView.findViewById(R.id.expandedListView1);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        // Each bind attaches a fresh nested adapter and passes it the current canClean, so the
        // nested rows follow edit mode.
        adapter_trade_msg = new Adapter_trade_msg(context);
        vh.listView.setAdapter(adapter_trade_msg);
        adapter_trade_msg.setIsSpace(canClean);
        // As in the nested adapter, only GONE and VISIBLE are switched, and only when they
        // disagree with canClean.
        if(canClean && View.GONE == vh.cb_delete.getVisibility()){
            vh.cb_delete.setVisibility(View.VISIBLE);
        }else if(!canClean && vh.cb_delete.getVisibility() == View.VISIBLE){
            vh.cb_delete.setVisibility(View.GONE);
        }
        final ViewHolder finalVh = vh;
        // The listener is set again on every bind so a recycled row reports its current position,
        // not the one it was first inflated for.
        vh.cb_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself before onClick runs, so isChecked already holds the
                // new state here.
                finalVh.cb_delete.setChecked(finalVh.cb_delete.isChecked());
                datas.get(position).setIsCheck(finalVh.cb_delete.isChecked());
                Intent intent = new Intent().putExtra("isCheck",finalVh.cb_delete.isChecked())
                        .putExtra("position",position);
                // Activity_TradeRecord.onEventMainThread recognizes this Intent by its "position"
                // extra.
                EventBus.getDefault().post(intent);
            }
        });
        // setChecked does not fire the OnClickListener, so restoring the state while binding posts
        // no event.
        vh.cb_delete.setChecked(datas.get(position).isCheck());
        vh.tv_left.setText(datas.get(position).getTime());
        // Row 0 always shows a header, and a later row shows one when its time differs from the
        // row above. For times "A", "A", "B", rows 0 and 2 show headers and row 1 hides it.
        if(position ==0){
            vh.rl_title.setVisibility(View.VISIBLE);
        }else if(position <getCount() && !datas.get(position).getTime().equals( datas.get(position -1).getTime())){
            LogPrint.linH("name"+datas.get(position).getShop_name()+datas.get(position -1).getShop_name());
            vh.rl_title.setVisibility(View.VISIBLE);
        }else{
            vh.rl_title.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The holder caches the views looked up once per inflated row.
     */
    class ViewHolder {
        RelativeLayout rl_title;
        TextView tv_left, tv_right;
        TextView tv_shop_name,tv_money, tv_no, tv_no1;
        RelativeLayout rl_top;
        ListView listView;
        CheckBox cb_delete;
    }
}
