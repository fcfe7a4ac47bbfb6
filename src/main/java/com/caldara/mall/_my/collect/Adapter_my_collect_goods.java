/*
 * Shows the user's collected goods in a RecyclerView, one row per bean in the list given to the
 * constructor, which the adapter keeps and edits in place. onBindViewHolder fills each row from
 * its bean and wires the row's checkbox to the bean's selection flag, so selection lives in the
 * beans and not in the recycled views. setCanClean shows or hides every checkbox, setAllDelete
 * flips all beans' selection while boxes are shown, and IsChecked reports whether any bean is
 * selected. Row clicks reach onClick through the listener set on each item view and are passed on
 * with the bean stored in the view tag.
 */
package com.caldara.mall._my.collect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldara.mall.R;

import java.util.List;

public class Adapter_my_collect_goods extends RecyclerView.Adapter<Adapter_my_collect_goods.ViewHolder>
		implements View.OnClickListener {

	Context context;
	List<Model_goods.DatasBean> list;
	//是否显示删除框
	boolean canClean = false;
	/**
	 * Last value setAllDelete wrote into the beans.
	 */
	boolean isAllDelete = false;
	/**
	 * Value the next setAllDelete call will use; it starts true, so the first call selects all and
	 * the second clears all.
	 */
	boolean mark_canClean = true;


	public Adapter_my_collect_goods(Context context, List<Model_goods.DatasBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_my_collect_goods, parent, false);
		ViewHolder vh = new ViewHolder(view);
		view.setOnClickListener(this);//为ItemView设置监听器
		return vh;
	}

	public void setCanClean(boolean canClean) {
		// Refreshes only on a real change, so repeated calls with the same value redraw nothing.
		if (this.canClean != canClean) {
			this.canClean = canClean;
			notifyDataSetChanged();
		}
	}

	/**
	 * Alternates on each call. The flag advances even while canClean is false, so a call made with
	 * boxes hidden changes no bean but still reverses the direction of the next call.
	 */
	public void setAllDelete() {
		isAllDelete = mark_canClean;
		mark_canClean = !mark_canClean;
		if (canClean) {
			for (Model_goods.DatasBean bean : list) {
				bean.setSelecet(isAllDelete);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final Model_goods.DatasBean favoritesDataBean = list.get(position);

		//图片处理
		Glide.with(context).load(favoritesDataBean.getGoods_image()).centerCrop()
				.placeholder(R.color.gery_h3)
				.error(R.drawable.ic_default_xxx)
				.into(holder.iv_photo);
		//名称处理
		String shop_name = favoritesDataBean.getGoods_name();
		// A missing name gets fallback text rather than keeping the recycled row's previous name.
		if (shop_name == null) {
			shop_name = "暂无";
		}
		holder.tv_shop_name.setText(shop_name);
		//金额段
		String price=favoritesDataBean.getPrice_interval();
		holder.tv_price.setText(price);
		//状态处理
		String state = favoritesDataBean.getGoods_state();
		// Codes "0" and "10" show the state label and "1" hides it. Null or any other code leaves
		// the label as the recycled view had it; 8 is the value of View.GONE.
		if (state != null) {
			if (state.equals("0") || state.equals("10")) {
				if (8 == holder.tv_state.getVisibility()) {
					holder.tv_state.setVisibility(View.VISIBLE);
				}
			} else if (state.equals("1")) {
				if (holder.tv_state.getVisibility() == View.VISIBLE) {
					holder.tv_state.setVisibility(View.GONE);
				}
			}
		}

		//状态处理删除框,单个
		if (canClean && View.GONE == holder.cb_delete.getVisibility()) {
			holder.cb_delete.setVisibility(View.VISIBLE);

		} else if (!canClean && holder.cb_delete.getVisibility() == View.VISIBLE) {

			holder.cb_delete.setVisibility(View.GONE);
		}

		//状态处理,全选
		holder.cb_delete.setOnCheckedChangeListener(null);
		if (holder.cb_delete.getVisibility() == View.VISIBLE) {
			// While the box is shown it reflects the bean's selection; setAllDelete writes the
			// select-all flag into the beans. With the box hidden, the bean's selection is left as it was.
			holder.cb_delete.setChecked(favoritesDataBean.isSelecet());
		}

		holder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				favoritesDataBean.setSelecet(isChecked);
			}
		});

		// onClick reads this tag to hand the bean to the item listener.
		holder.itemView.setTag(list.get(position));//使用ViewHolder的itemView的Tag存储数据，方便事件获取数据
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public void onClick(View v) {

		if (mOnItemClickListener != null) {
			//注意这里使用getTag方法获取数据
			mOnItemClickListener.onItemClick(v, (Model_goods.DatasBean) v.getTag());
		}
	}

	/**
	 * Returns the adapter's own list, so changes made through it need a notify call to reach the
	 * screen.
	 */
	public List<Model_goods.DatasBean> getList() {
		return list;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		ImageView iv_photo;
		TextView tv_shop_name;
		TextView tv_price;
		TextView tv_state;
		CheckBox cb_delete;

		public ViewHolder(View itemView) {
			super(itemView);
			iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
			tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
			tv_price = (TextView) itemView.findViewById(R.id.tv_price);
			tv_state = (TextView) itemView.findViewById(R.id.tv_state);
			cb_delete = (CheckBox) itemView.findViewById(R.id.cb_delete);
		}
	}

	//define interface
	public static interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, Model_goods.DatasBean data);
	}

	//define interface
	public static interface OnRecyclerViewCleanClickListener {
		void onItemClick(View view, int position);
	}

	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * position must lie in 0..size; only the inserted row is animated.
	 */
	public void addItem(Model_goods.DatasBean dead_stock_item, int position) {
		list.add(position, dead_stock_item);
		notifyItemInserted(position);
	}

	/**
	 * Appends a page of beans and redraws every row.
	 */
	public void addItem(List<Model_goods.DatasBean> dead_stock_item) {
		list.addAll(dead_stock_item);
		notifyDataSetChanged();
	}

	public void removeItem(Model_goods.DatasBean dead_stock_item) {
		// The bean must be in the list: indexOf gives -1 otherwise, and remove(-1) throws
		// IndexOutOfBoundsException.
		int position = list.indexOf(dead_stock_item);
		list.remove(position);
		notifyItemRemoved(position);
	}

	public void removeItem(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Removes the first lenght beans; lenght must not exceed the list size, or remove(0) throws on
	 * an empty list.
	 */
	public void removeAllItem(int lenght) {
		for (int i = 0; i < lenght; i++) {
			list.remove(0);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns true as soon as one bean is selected; an empty list gives false.
	 */
	public boolean IsChecked() {
		for (Model_goods.DatasBean dead_stock_item : list) {
			if (dead_stock_item.isSelecet()) {
				return true;
			}
		}
		return false;
	}

}
