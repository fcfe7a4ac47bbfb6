/*
 * Shows a bottom popup with three cascading wheels for province, city and district, filled from
 * MallConstant.dbManager rows whose area_parent_id equals the selected parent's area_id and sorted
 * with PinyinComparator1. The constructor needs an Activity that implements Callback. It inflates
 * the layout, loads the first entry of each level, wires the listeners and dims the activity
 * window. Wheel changes flow through onChanged: a province change runs updateCities and then
 * updateAreas, and a city change runs updateAreas. OK passes the three current models to the
 * callback; cancel, OK or a tap above the panel closes the popup, and dismiss restores the window
 * alpha.
 */
package com.caldara.mall._my.address_management.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.caldara.mall.MallConstant;
import com.caldara.mall.R;
import com.caldara.mall._location.model.PinyinComparator1;
import com.caldara.mall._location.model.Province;
import com.caldara.mall._my.address_management.MallWheelAdapter;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.LogPrint;
import com.cyrenex.arealibrary.OnWheelChangedListener;
import com.cyrenex.arealibrary.WheelView;
import com.rey.material.widget.Button;

import java.util.Collections;
import java.util.List;

public class ViewPopShow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private Button btn_cancel, btn_ok;
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";

    private Province mCurrentProvince, mCurrentCity, mCurrentDistrict;//当前省的Model,城市,区
    /**
     * Provinces are the rows with area_deep "1". The province adapter is built from this list, so
     * a wheel position is also an index into it.
     */
    private List<Province> province_list;
    /**
     * Replaced each time the province changes. The city wheel's positions index into whichever
     * list was loaded last.
     */
    private List<Province> city_list;
    private List<Province> district_list;

    /**
     * The hosting Activity implements this. The constructor casts the context to it, so a context
     * without it throws ClassCastException at construction.
     */
    public interface Callback {

        public void sendMessage(Province mCurrentProvince2, Province mCurrentCity2,
                                Province mCurrentDistrict2);

    }

    /**
     * Holds the last alpha passed to setBG_Alpha. It starts at 0, so the first call with 0.6
     * always posts a change.
     */
    private float old_alpha = 0;
    public View mMenuView;
    private Activity activity;

    private Callback callback;

    private Context context;

    public ViewPopShow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires an Activity, whose window setBG_Alpha later changes.
        activity = (Activity) context;
        this.context = context;
        callback = (Callback) context;
        mMenuView = inflater.inflate(R.layout.view_pop_show, null);
        initPop();
    }

    @SuppressWarnings("deprecation")
    private void initPop() {
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);// 设置弹窗可获取焦点
        setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // A release is compared with the top of popshow_ll. If that top is 400 px, lifting at
        // y=250 closes the popup and lifting at 500 does not. The listener returns true for every
        // event, so it consumes all touches it receives.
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

        // initView must run first, because setUpData and setUpListener use the wheel and button
        // fields it assigns.
        initView(mMenuView);
        setUpData(context);
        setUpListener();
        // The activity window goes to 0.6 alpha about 100 ms later; dismiss sets it back to 1.
        setBG_Alpha(0.6f);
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
     * Builds only the province adapter here. updateCities then builds the city and district
     * adapters from the province wheel's current item.
     */
    private void setUpData(Context context) {
        initProvinceDatas(context);
        mViewProvince.setViewAdapter(new MallWheelAdapter(context, province_list));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
    }

    /**
     * Finds the first area whose area_name matches, then its parent through area_id. Each level is
     * located by comparing getId, and an index stays 0 if nothing matches. The district wheel goes
     * back to its first entry through updateAreas. A missing name makes p_city null, so the
     * exception is caught and printed, and only the steps before it take effect.
     */
    public void gotoSpecifiedCurrent(String city) {
        try {
            Province p_city = MallConstant.dbManager.selector(Province.class).where("area_name", "=", city).findFirst();
            Province p_city_parent = MallConstant.dbManager.selector(Province.class).where("area_id", "=", p_city.getArea_parent_id()).findFirst();
            int position1 = 0;
            for (int x = 0; x < province_list.size(); x++) {
                if (p_city_parent.getId() == province_list.get(x).getId()) {
                    position1 = x;
                    break;
                }
            }

            mViewProvince.setCurrentItem(position1);
            // Reads the index back from the wheel, so mCurrentProvince follows what the wheel
            // really shows.
            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProvince = province_list.get(pCurrent);
            city_list = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", mCurrentProvince.getArea_id()).findAll();
            // 排序
            Collections.sort(city_list, new PinyinComparator1() {
            });
            mViewCity.setViewAdapter(new MallWheelAdapter(context, city_list));
            int position2 = 0;
            for (int j = 0; j < city_list.size(); j++) {
                if (p_city.getId() == city_list.get(j).getId()) {
                    position2 = j;
                    break;
                }
            }

            mViewCity.setCurrentItem(position2);
            mCurrentCity = city_list.get(position2);
            updateAreas(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Selects given models at all three levels. Each level reloads its children from the database
     * for the chosen parent. If a model is not in its list, that wheel falls back to position 0.
     */
    public void gotoSpecifiedCurrent(Province province, Province city, Province district) {
        try {
            int position1 = 0;
            for (int x = 0; x < province_list.size(); x++) {
                if (province.getId() == province_list.get(x).getId()) {
                    position1 = x;
                    break;
                }
            }

            mViewProvince.setCurrentItem(position1);
            LogPrint.xf("" + "position1" + position1);

            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProvince = province_list.get(pCurrent);
            city_list = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", mCurrentProvince.getArea_id()).findAll();
            // 排序
            Collections.sort(city_list, new PinyinComparator1() {
            });
            mViewCity.setViewAdapter(new MallWheelAdapter(context, city_list));
            int position2 = 0;
            for (int j = 0; j < city_list.size(); j++) {
                if (city.getId() == city_list.get(j).getId()) {
                    position2 = j;
                    break;
                }
            }
            LogPrint.xf("" + "position2" + position2);

            mViewCity.setCurrentItem(position2);
            mCurrentCity = city_list.get(position2);
            district_list = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", mCurrentCity.getArea_id()).findAll();
            // 排序
            Collections.sort(district_list, new PinyinComparator1() {
            });
            mViewDistrict.setViewAdapter(new MallWheelAdapter(context, district_list));
            int position3 = 0;
            for (int j = 0; j < district_list.size(); j++) {
                if (district.getId() == district_list.get(j).getId()) {
                    position3 = j;
                    break;
                }
            }
            mViewDistrict.setCurrentItem(position3);
            // An empty district list leaves mCurrentDistrict null instead of calling get on an
            // empty list.
            mCurrentDistrict = district_list.isEmpty() ? null : district_list.get(position3);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the first sorted entry at each level. If any level is empty, get(0) throws. The
     * Throwable is caught, and fields assigned before the failure keep their values while the name
     * strings stay unset.
     */
    protected void initProvinceDatas(Context context) {
        try {
//省份
            province_list = MallConstant.dbManager.selector(Province.class).where("area_deep", "=", "1").findAll();
            // 排序
            Collections.sort(province_list, new PinyinComparator1() {
            });
            Lo.k("" + province_list.size());
//获取第一项的省份
            mCurrentProvince = province_list.get(0);
            city_list = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", mCurrentProvince.getArea_id()).findAll();
            // 排序
            Collections.sort(city_list, new PinyinComparator1() {
            });
            Lo.k("" + city_list.size());
            mCurrentCity = city_list.get(0);

            district_list = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", mCurrentCity.getArea_id()).findAll();
            // 排序
            Collections.sort(district_list, new PinyinComparator1() {
            });
            Lo.k("" + district_list.size());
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
     * A province change always resets the city wheel to 0 and cascades into the districts. An
     * empty city list clears the city and district.
     */
    private void updateCities() {
        try{
            // The city wheel's index is used only as a position in province_list; no id comparison
            // is made.
            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProvince = province_list.get(pCurrent);
            city_list = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", mCurrentProvince.getArea_id()).findAll();
            // 排序
            Collections.sort(city_list, new PinyinComparator1() {
            });
            mViewCity.setViewAdapter(new MallWheelAdapter(context, city_list));
            mViewCity.setCurrentItem(0);
            if (city_list.isEmpty()) {
                mCurrentCity = null;
                mCurrentDistrict = null;
                // The district wheel is given the same empty list, so it shows no entries.
                district_list = city_list;
                mViewDistrict.setViewAdapter(new MallWheelAdapter(context, district_list));
                return;
            }
            mCurrentCity = city_list.get(0);
            updateAreas(context);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the city wheel's current item rather than a parameter. This works both after
     * updateCities has reset the wheel to 0 and after the user scrolls the city wheel. It always
     * resets the district wheel to its first entry.
     */
    private void updateAreas(Context context) {
        try {
            int pCurrent = mViewCity.getCurrentItem();
            mCurrentCity = city_list.get(pCurrent);
            district_list = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", mCurrentCity.getArea_id()).findAll();
            // 排序
            Collections.sort(district_list, new PinyinComparator1() {
            });
            LogPrint.k("" + district_list);
            mViewDistrict.setViewAdapter(new MallWheelAdapter(context, district_list));
            mViewDistrict.setCurrentItem(0);
            mCurrentDistrict = district_list.isEmpty() ? null : district_list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void popupDismiss() {
        dismiss();
    }

    /**
     * Restoring alpha here covers every close path: cancel, OK, a tap above the panel, and outside
     * calls to dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setBG_Alpha(1f);
    }

    /**
     * Skips posting when the alpha equals the last request, so a second dismiss does not post
     * again. old_alpha is updated at once, even though the window changes 100 ms later. new
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the UI thread.
     */
    private void setBG_Alpha(final float alpha) {
        if (old_alpha != alpha) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = alpha;
                    activity.getWindow().setAttributes(lp);
                }
            }, 100);
        }
        old_alpha = alpha;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                popupDismiss();
                break;
            case R.id.btn_ok:
                // Passes the current models before closing. They can be null if initial loading
                // failed or the chosen level has no entries.
                callback.sendMessage(mCurrentProvince, mCurrentCity, mCurrentDistrict);
                popupDismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Dispatches by wheel identity. The district branch reads the wheel's current item instead of
     * newValue.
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
