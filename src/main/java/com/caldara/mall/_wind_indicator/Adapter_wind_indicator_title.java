/*
 * Supplies grid cells for a list of title strings and highlights the one at index seleect_num. The
 * highlighted cell's text is selected and its underline shown; every other cell is deselected with
 * the line gone.
 */
package com.caldara.mall._wind_indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;

import java.util.List;

public class Adapter_wind_indicator_title extends BaseAdapter {
    /**
     * Starts at 0, so the first title is highlighted until another index is set.
     */
    private int seleect_num=0;
    private Context context;
    private List<String> list;
    private LayoutInflater layoutInflater;

    public Adapter_wind_indicator_title(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the title string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholdy viewholdy;
        if (convertView==null){
            viewholdy=new Viewholdy();
            convertView=layoutInflater.inflate(R.layout.gv_item_wind_indicator_title,parent,false);
            viewholdy.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            viewholdy.view_line= convertView.findViewById(R.id.view_line);
            convertView.setTag(viewholdy);
        }else{
            viewholdy=(Viewholdy)convertView.getTag();
        }
        viewholdy.tv_name.setText(list.get(position));
        // Both branches reset the state, because a recycled cell may carry the previous row's
        // highlight.
        if (seleect_num==position) {
            viewholdy.tv_name.setSelected(true);
            if(viewholdy.view_line.getVisibility()!=View.VISIBLE){
                viewholdy.view_line.setVisibility(View.VISIBLE);

            }
        }else{
            viewholdy.tv_name.setSelected(false);
            if(View.GONE!=viewholdy.view_line.getVisibility()){
                viewholdy.view_line.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Does not redraw; call notifyDataSetChanged afterwards to move the highlight.
     */
    public void setSeleect_Num(int num) {
        seleect_num=num;
    }

    public int getSeleect_Num() {
        return seleect_num;
    }
    static class Viewholdy{
        TextView tv_name=null ;
        View view_line =null ;
    }
}
