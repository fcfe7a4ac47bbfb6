/*
 * Shows a full-height popup with cascading province, city and district wheels, loaded from
 * MallConstant.dbManager by area_parent_id and sorted with PinyinComparator1. The constructor
 * casts its Context to Activity and Callback, then inflates the layout and runs initPop. initPop
 * loads the first entry at each level, builds the wheels and attaches listeners. onChanged
 * cascades province changes into cities and districts, and city changes into districts. OK sends
 * the current models to the callback, shows a short toast and closes; cancel or a tap above the
 * panel only closes.
 */
package com.caldara.mall._my.address_management.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._location.model.PinyinComparator1;
import com.caldara.mall._location.model.Province;
import com.caldara.mall._my.address_management.MallWheelAdapter;
import com.caldara.mall.utils.LogPrint;
import com.caldara.mall.utils.ToastUtils;
import com.cyrenex.arealibrary.OnWheelChangedListener;
import com.cyrenex.arealibrary.WheelView;
import com.rey.material.widget.Button;

import java.util.Collections;
import java.util.List;

public class ViewPopShow_back extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private Button btn_cancel, btn_ok;
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";
	protected String[] mProvinceDatas;

	private Province mCurrentProvince, mCurrentCity, mCurrentDistrict;//当前省的Model,城市,区
	private List<Province> province_list;
	private List<Province> city_list;
	private List<Province> district_list;

	public interface Callback {

		public void sendMessage(Province mCurrentProvince2, Province mCurrentCity2,
				Province mCurrentDistrict2);

	}

	public View mMenuView;
	private Activity activity;

	private Callback callback;

	private Context context;

	public ViewPopShow_back(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = (Activity) context;
		this.context = context;
		// A context that does not implement Callback fails here with ClassCastException.
		callback = (Callback) context;
		mMenuView = inflater.inflate(R.layout.view_pop_show, null);
		initPop();
	}

	@SuppressWarnings("deprecation")
	private void initPop() {
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The popup covers the whole screen height, so the area above popshow_ll acts as the
		// tap-to-close zone.
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);//设置弹窗可获取焦点
		setAnimationStyle(R.style.mypopwindow_anim_style);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// A release above popshow_ll's top closes the popup. Returning true consumes every touch
		// the root view receives.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.popshow_ll).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupDismiss();
					}
				}
				return true;
			}
		});

		// initView must run before setUpData and setUpListener, which dereference the wheel and
		// button fields.
		initView(mMenuView);
		setUpData(context);
		setUpListener();
	}

	private void initView(View mMenuView2) {
		mViewProvince = (WheelView) mMenuView.findViewById(R.id.id_province);
		mViewCity = (WheelView) mMenuView.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) mMenuView.findViewById(R.id.id_district);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_ok = (Button) mMenuView.findViewById(R.id.btn_ok);
	}

	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		// 添加onclick事件
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	/**
	 * Only the province adapter is set here. updateCities builds the city and district wheels from
	 * the province wheel's position.
	 */
	private void setUpData(Context context) {
		initProvinceDatas(context);
		Log.d("jdoe",""+province_list.size()+"--");
		mViewProvince.setViewAdapter(new MallWheelAdapter(context,province_list));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
	}

	/**
	 * Takes the first sorted entry at each level. An empty level makes get(0) throw, and the catch
	 * of Throwable keeps any fields already assigned.
	 */
	protected void initProvinceDatas(Context context) {
		try {
//省份
			province_list = MallConstant.dbManager.selector(Province.class).where("area_deep", "=", "1").findAll();
			// 排序
			Collections.sort(province_list, new PinyinComparator1() {
			});
			Log.d("jdoe", "" + province_list.size());
//获取第一项的省份
			mCurrentProvince = province_list.get(0);
			city_list = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", mCurrentProvince.getArea_id()).findAll();
			// 排序
			Collections.sort(city_list, new PinyinComparator1() {
			});
			Log.d("jdoe", "" + city_list.size());
			mCurrentCity = city_list.get(0);

			district_list = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", mCurrentCity.getArea_id()).findAll();
			// 排序
			Collections.sort(district_list, new PinyinComparator1() {
			});
			Log.d("jdoe", "" + district_list.size());
			mCurrentDistrict = district_list.get(0);


			LogPrint.k(mCurrentProvince.getArea_name() + "+" + mCurrentCity.getArea_name() + "+" + mCurrentProvince.getArea_name());

			mCurrentProviceName = mCurrentProvince.getArea_name();
			mCurrentCityName = mCurrentCity.getArea_name();
			mCurrentDistrictName = mCurrentDistrict.getArea_name();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every province change resets the city wheel to 0 and then refreshes the districts. If the
	 * province has no cities, the city and district models are set to null.
	 */
	private void updateCities() {
		try {
			int pCurrent = mViewProvince.getCurrentItem();

			mCurrentProvince = province_list.get(pCurrent);
			city_list = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", mCurrentProvince.getArea_id()).findAll();
			// 排序
			Collections.sort(city_list, new PinyinComparator1() {
			});
			mViewCity.setViewAdapter(new MallWheelAdapter(context,city_list));
			mViewCity.setCurrentItem(0);
			if (city_list.isEmpty()) {
				mCurrentCity = null;
				mCurrentDistrict = null;
				// Both wheels share the empty list, so the district wheel shows nothing.
				district_list = city_list;
				mViewDistrict.setViewAdapter(new MallWheelAdapter(context,district_list));
				return;
			}
			mCurrentCity = city_list.get(0);
			updateAreas(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the city wheel's current item, so it serves both the cascade from updateCities and
	 * direct city scrolling. The district wheel is reset to 0, and the district model is null when
	 * the city has no districts.
	 */
	private void updateAreas(Context context) {
		try {
			int pCurrent = mViewCity.getCurrentItem();
			mCurrentCity = city_list.get(pCurrent);
			district_list = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", mCurrentCity.getArea_id()).findAll();
			// 排序
			Collections.sort(district_list, new PinyinComparator1() {
			});
			LogPrint.k(""+district_list);
			mViewDistrict.setViewAdapter(new MallWheelAdapter(context,district_list));
			mViewDistrict.setCurrentItem(0);
			mCurrentDistrict = district_list.isEmpty() ? null : district_list.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	public void popupDismiss() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// The models sent on OK may be null after a failed load or an empty level.
		switch (v.getId()) {
			case R.id.btn_cancel:
				popupDismiss();
				break;
			case R.id.btn_ok:
				callback.sendMessage(mCurrentProvince, mCurrentCity, mCurrentDistrict);
				ToastUtils.showShort("关闭弹框");
				popupDismiss();
				break;

			default:
				break;
		}
	}

	/**
	 * Dispatches by wheel identity. The district branch reads the wheel's own current item rather
	 * than newValue.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas(context);
		} else if (wheel == mViewDistrict) {
			int pCurrent = mViewDistrict.getCurrentItem();
			mCurrentDistrict = district_list.get(pCurrent);
		}
	}

	private void showSelectedResult() {
	}

}
