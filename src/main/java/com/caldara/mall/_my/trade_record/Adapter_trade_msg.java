/*
 * Backs the nested list inside each trade row with exactly three rows that have no item data. The
 * only state is isSpace, set from the outer adapter's edit mode, which decides whether tv_no and
 * tv_no1 are visible in every row.
 */
package com.caldara.mall._my.trade_record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class Adapter_trade_msg extends BaseAdapter {
    private Context mContext;
    /**
     * Mirrors TitledListAdapter's canClean: true shows tv_no and tv_no1, false hides them.
     */
    private boolean isSpace;
    public Adapter_trade_msg(Context mContext) {
        this.mContext = mContext;
    }
    public void setIsSpace(boolean s){
        isSpace =s;
        // Refreshing makes rows that are already drawn apply the new visibility.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // The row count is fixed at three, and getItem and getItemId return constants.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolde vh;
        // A new view is inflated only when none is recycled. Its holder is kept in the tag, so
        // later binds skip findViewById.
        if(view ==null ){
            vh = new ViewHolde();
            view = LayoutInflater.from(mContext).inflate(R.layout.lv_trade_msg,null);
            vh.rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
            vh.rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
            vh.tv_no = (TextView) view.findViewById(R.id.tv_no);
            vh.tv_no1 = (TextView) view.findViewById(R.id.tv_no1);
            view.setTag(vh);
        }else{
            vh = (ViewHolde) view.getTag();
        }

        // Visibility is changed only when it disagrees with isSpace, and a view that is INVISIBLE
        // is left as it is. This is needed because recycled rows keep their previous visibility.
        if(isSpace && View.GONE == vh.tv_no.getVisibility()){
            vh.tv_no.setVisibility(View.VISIBLE);
        }else if(!isSpace && vh.tv_no.getVisibility() == View.VISIBLE){
            vh.tv_no.setVisibility(View.GONE);
        }
        if(isSpace && View.GONE == vh.tv_no1.getVisibility()){
            vh.tv_no1.setVisibility(View.VISIBLE);
        }else if(!isSpace && vh.tv_no1.getVisibility() == View.VISIBLE){
            vh.tv_no1.setVisibility(View.GONE);
        }
        return view;
    }
    public class ViewHolde{
        RelativeLayout rl_title,rl_content;
        TextView tv_no,tv_no1;
    }
}
