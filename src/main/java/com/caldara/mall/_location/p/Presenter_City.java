/*
 * Presenter between an IShowCityView and local storage. It shows the current city through
 * MallConstant.getLocation while a progress dialog is open, and it reads the city list and the
 * history from MallConstant.dbManager. It records a chosen city in the history, and when the city
 * matches a level-2 Province it stores that Province in MallConstant.SELECTCITY and posts it on
 * EventBus. It also filters a city list by text or by pinyin prefix for search.
 */
package com.caldara.mall._location.p;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.caldara.mall.MallConstant;
import com.caldara.mall._location.CharacterParser;
import com.caldara.mall._location.ItemBean;
import com.caldara.mall._location.PinyinComparator;
import com.caldara.mall._location.i.IShowCityView;
import com.caldara.mall._location.model.HistoryCity;
import com.caldara.mall._location.model.Province;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.SpUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.ex.DbException;

public class Presenter_City {
    private IShowCityView iShowCityView;
    private Context mContext;
    public Presenter_City(Context context,IShowCityView iShowCityView){
        this.mContext=context;
        this.iShowCityView=iShowCityView;
    }
    /**
     * The dialog opened here is dismissed in each of the three listener callbacks.
     */
    public void getLocation() {
        DialogProgressBar.newInstance().show(mContext);
        MallConstant.getLocation(mContext, new MallConstant.LocationListener() {
            @Override
            public void noNeedLoaction(String city) {
                iShowCityView.showDwcs(city);
                DialogProgressBar.newInstance().dismiss();
            }

            @Override
            public void location(String result) {
                iShowCityView.showDwcs(result);
                // The time and city are stored; failLocation falls back to this cached city.
                SpUtil.setLong(MallConstant.LOCATIONTIME, System.currentTimeMillis());
                SpUtil.setString(MallConstant.CURRENTCITY, result);
                DialogProgressBar.newInstance().dismiss();
            }

            @Override
            public void failLocation() {
                String city = SpUtil.getString(MallConstant.CURRENTCITY);
                if (city != null&&!"".equals(city)) {
                    iShowCityView.showDwcs(city);
                } else {
                    // With no cached city, the location-failed text is shown in its place.
                    iShowCityView.showDwcs("定位失败");
                }
                DialogProgressBar.newInstance().dismiss();
            }
        });

    }
    /**
     * Appends to the caller's list without clearing it, so two calls add the rows twice; a
     * database error leaves the list as it was.
     */
    public void getCityList(List<ItemBean> mlist) {
        try {
            List<ItemBean> itemBean = MallConstant.dbManager.findAll(ItemBean.class);
            if (itemBean != null) {
                mlist.addAll(itemBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Newest entries come first, ordered by id descending. DbException is passed on to the caller.
     */
    public void getHistoryList() throws DbException {
        List<HistoryCity> historyCitys = MallConstant.dbManager.selector(HistoryCity.class).orderBy("id", true).findAll();
        iShowCityView.historyCity(historyCitys);

    }

    public void notesCity(String cityName) {
        HistoryCity historyCity = new HistoryCity();
        historyCity.setCity(cityName);
        try {
            HistoryCity city_ = MallConstant.dbManager.selector(HistoryCity.class).where("city", "==", cityName).findFirst();
            // Deleting the old row and saving a new one keeps one entry per city and gives it the
            // highest id, so it is listed first.
            if (city_ != null) {//如果之前有存储的话则删除
                MallConstant.dbManager.delete(city_);
            }
            MallConstant.dbManager.save(historyCity);
        } catch (DbException e) {
            e.printStackTrace();
        }
        //判断是否有更换城市
        try {
            // Substring match on a level-2 area, so a stored name with a suffix still matches the
            // shorter name; only the first hit is used.
            Province province = MallConstant.dbManager.selector(Province.class).where("area_name", "LIKE", "%" + cityName + "%").and("area_deep", "=", 2).findFirst();
            if (province != null) {
                MallConstant.SELECTCITY=province;
                Intent intent = new Intent().setAction(MallConstant.CITYLOCATION);
                Bundle bundle=new Bundle();
                bundle.putSerializable(MallConstant.PROVINCE,province);
                intent.putExtras(bundle);
                // The Intent is posted as an EventBus event, not sent as an Android broadcast.
                EventBus.getDefault().post(intent);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public void filterData(String filterStr, List<ItemBean> mlist) {
        List<ItemBean> filterDateList = new ArrayList<ItemBean>();
        // Empty text restores the full list instead of showing results.
        if (TextUtils.isEmpty(filterStr)) {
            iShowCityView.showFragmentList();
        } else {
            filterDateList.clear();
            for (ItemBean sortModel : mlist) {
                String name = sortModel.getUsername();
                if (name != null) {
                    // Matches when the username contains the text, or its pinyin spelling starts
                    // with it; both checks are case-sensitive.
                    if (name.indexOf(filterStr.toString()) != -1 || CharacterParser.getInstance().getSelling(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }

            }
            Collections.sort(filterDateList,new PinyinComparator() {});
            iShowCityView.showSearch(filterDateList);
            iShowCityView.goneHeadView();
        }
    }
}
