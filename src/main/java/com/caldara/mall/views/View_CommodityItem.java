/*
 * Compound list row that inflates a title, picture and checkbox into itself and forwards checkbox
 * taps to an optional listener along with the new checked state. The setters only push values into
 * the child views; the listener is the only state kept.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldara.mall.R;

public class View_CommodityItem extends LinearLayout {

	private TextView tv_title;
	private ImageView iv_CommodityPic;
	private CheckBox cb;
	/**
	 * Public and may be null; taps are simply not reported until one is set.
	 */
	public CheckBoxClickListener checkBoxClickListener;

	public View_CommodityItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public View_CommodityItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public View_CommodityItem(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {

		LayoutInflater.from(context).inflate(R.layout.view_commodity_item, this, true);

		tv_title = findViewById(R.id.tv_title);
		iv_CommodityPic = findViewById(R.id.iv_CommodityPic);
		cb = findViewById(R.id.cb);
		// A click listener rather than a checked-change listener, so setCheckBox calls from code
		// never notify the listener; by the time onClick runs, isChecked already holds the toggled
		// value.
		cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean b = cb.isChecked();
				if (checkBoxClickListener != null) {
					checkBoxClickListener.onClick(b);
				}
			}
		});

	}

	public void setTv_title(String str) {
		tv_title.setText(str);

	}

	public void setIv_CommodityPic(Drawable d) {
		iv_CommodityPic.setImageDrawable(d);
	}

	public void setCheckBox(boolean b) {
		cb.setChecked(b);
	}

	public void setOnCheckBoxClickListener(CheckBoxClickListener checkBoxClickListener) {
		this.checkBoxClickListener = checkBoxClickListener;
	}

	public interface CheckBoxClickListener {
		void onClick(boolean b);
	}


}
