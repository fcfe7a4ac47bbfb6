/*
 * Renders unpaid order goods from OrderGoodItem entries, inflating a new row for each getView
 * call. Each null among shop name, order date, pay count and price hides its view or block with
 * GONE, and then every text field is set from the item.
 */
package com.caldara.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldara.mall.R;
import com.caldara.mall.model.OrderGoodItem;

import java.util.List;

public class Adapter_order_not_pay_item extends BaseAdapter{

	LayoutInflater mInflater;
	
	List<OrderGoodItem> mlist;
	
	public Adapter_order_not_pay_item(Context context, List<OrderGoodItem> list){
		this.mlist = list;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		OrderGoodItem item = mlist.get(position);
		// Because every row is inflated anew, GONE set for one item never carries into another.
		View v = mInflater.inflate(R.layout.item_order_item_not_pay, null);
		
		if(item.getmShopName() == null){
			v.findViewById(R.id.shopName).setVisibility(View.GONE);
		}
		
		if(item.getmOrderDate() == null){
			v.findViewById(R.id.rl_order_date).setVisibility(View.GONE);
		}
		
		// For example, an item with a price but a null pay count keeps tv_price visible and hides
		// the ll_bottom block.
		if(item.getmPayCount() == null){
            v.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		}
		
		if(item.getmPrice() == null){
			v.findViewById(R.id.tv_price).setVisibility(View.GONE);
		}
		
		
		
		// 初始化
		((TextView)v.findViewById(R.id.shopName)).setText(item.getmShopName());
		((TextView)v.findViewById(R.id.tv_order_date)).setText(item.getmOrderDate());
		((TextView)v.findViewById(R.id.tv_good_description)).setText(item.getmGoodDescribe());
		((TextView)v.findViewById(R.id.tv_color)).setText(item.getmGoodColor());
		((TextView)v.findViewById(R.id.tv_size)).setText(item.getmGoodSize());
		((TextView)v.findViewById(R.id.tv_count)).setText(item.getmGoodCount());
		((TextView)v.findViewById(R.id.tv_price)).setText(item.getmPrice());

		((TextView)v.findViewById(R.id.tv_hasPay)).setText(item.getmPayCount());

		
		// Text is set on hidden views too, but they stay GONE, so only the parts with values
		// appear.
		return v;
	}

}
