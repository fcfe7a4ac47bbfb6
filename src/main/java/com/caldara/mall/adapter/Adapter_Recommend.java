/*
 * Shows an array of titles as single-TextView rows, reusing recycled rows through a HolderType
 * kept in each view's tag.
 */
package com.caldara.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;

public class Adapter_Recommend extends BaseAdapter {
    private String[] titles; //标题
    private Context mContext; //上下文
    private LayoutInflater inflater = null; //获取器


    public Adapter_Recommend(Context context, String[] titles) {
        this.titles = titles;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array and an empty array both give 0 rows, so ListView never asks getView, which
        // indexes titles directly, for any position when the array is null.
        return null != titles && titles.length > 0 ? titles.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no array this returns the boxed Integer 0 rather than a String.
        return null != titles ? titles[position] : 0;
    }

    @Override
    public long getItemId(int position) {
        return null != titles ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderType holder = null;
        if (null == convertView) {
            //声明ListView的item样式
            convertView = inflater.inflate(R.layout.lv_item_recommend, parent, false);
            //获取一个实例HolderType
            holder = new HolderType();
            //为控件赋值
            holder.tv = (TextView) convertView.findViewById(R.id.tv);

            convertView.setTag(holder);
        } else {
            //从实例HoldType中获取到控件
            holder = (HolderType) convertView.getTag();
        }

        //获取当前位置的标题
        String title = titles[position];

        //将内容添加到控件显示
        holder.tv.setText(title);

        return convertView;
    }

    class HolderType {
        TextView tv;
    }


}
