/*
 * Presenter for the shop-area screen: it decides which city to show, looks that city up in the
 * local Province table, then loads the city's store list and its child districts. setLocationCity
 * takes the city from MallConstant.SELECTCITY, else from a location lookup, else from the city
 * cached in SpUtil, and then hands off to getCity and getRegion. Every list load goes through
 * setAShopList, which shows a progress dialog whose dismissal cancels the pending request.
 */
package com.caldara.mall.store._store_area.p;

import android.content.Context;

import com.caldara.mall.MallConstant;
import com.caldara.mall._location.model.Province;
import com.caldara.mall.store._store_area.Activity_Store_Area;
import com.caldara.mall.store._store_area.i.IShowAShopView;
import com.caldara.mall.store._store_area.model.GetShopListInfo;
import com.caldara.mall.store._store_area.model.ShopListInfo;
import com.caldara.mall.utils.DialogProgressBar;
import com.caldara.mall.utils.SpUtil;

import java.util.List;

import org.xutils.ex.DbException;

public class ShopPresenter {
    private Context mContext;
    private IShowAShopView mIShowAShopView;
    private GetShopListInfo mGetAShopInfo;

    /**
     * Passed to showProgressBar, so dismissing the dialog cancels the in-flight request through
     * its Activity tag.
     */
    DialogProgressBar.DismissDoSth dismiss = new DialogProgressBar.DismissDoSth() {
        @Override
        public void doSth() {
            mGetAShopInfo.cancelGet();
        }
    };

    public ShopPresenter(Context mContext, IShowAShopView mIShowAShopView) {
        this.mContext = mContext;
        this.mIShowAShopView = mIShowAShopView;
        // The Context must really be an Activity_Store_Area, since the cast throws
        // ClassCastException otherwise.
        mGetAShopInfo = new GetShopListInfo((Activity_Store_Area)mContext);
    }

    /**
     * pageNum becomes the curpage parameter, except when no city is known, where page 1 is
     * requested. If a city name is known but no Province row matches it, nothing is loaded and the
     * list stays as it was.
     */
    public void setLocationCity(final int pageNum){
        Province selectCity = MallConstant.SELECTCITY;
        if (selectCity!=null){
            //已保存选择的城市
                mIShowAShopView.showCity(selectCity.getArea_name());
                getRegion(selectCity,pageNum);
            } else {
            MallConstant.getLocation(mContext, new MallConstant.LocationListener() {
                @Override
                public void noNeedLoaction(String city) {
                    //已定位城市
                    mIShowAShopView.showCity(city);
                    getCity(city, true, pageNum);
                }

                @Override
                public void location(String city) {
                    mIShowAShopView.showCity(city);
                    getCity(city, true,pageNum);
                    //定位请求完成,保存location，定位城市
                    SpUtil.setLong(MallConstant.LOCATIONTIME,System.currentTimeMillis());
                    SpUtil.setString(MallConstant.CURRENTCITY, city);
                }

                @Override
                public void failLocation() {
                    //定位失败,使用缓存的城市
                    String city = SpUtil.getString(MallConstant.CURRENTCITY);
                    if (city == null || "".equals(city)) {
                        // With no cached city, getCity with null loads the unfiltered first page
                        // instead of one city's stores.
                        mIShowAShopView.showCity("定位失败");
                        getCity(null, true,pageNum);
                    } else {
                        mIShowAShopView.showCity(city);
                        getCity(city, true,pageNum);
                    }
                }
            });
        }
    }

    /*将城市名称city，返回城市*/
    public Province getCity(String city, boolean isGetRegion, int pageNum){
        Province selectCity = null;
        // A null city with isGetRegion set skips the database, loads page 1 with no area filter
        // and returns null.
        if (city==null&&isGetRegion){
            setAShopList("&curpage=1",false);
        }else {
            try {
                // Matches area_name by substring at area_deep 2 and takes the first row, so a
                // shorter name can match a longer stored name. A DbException is only printed,
                // which leaves the result null.
                selectCity = MallConstant.dbManager.selector(Province.class)
                        .where("area_name","LIKE","%"+city+"%").and("area_deep","=",2).findFirst();
                if (selectCity!=null){
                    if (isGetRegion){
                        getRegion(selectCity,pageNum);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return selectCity;
    }

    public void getRegion(Province selectCity, int pageNum) {
        // For area id 12 and page 3 this yields "&id_val=12&id_type=2&store_order=0&curpage=3";
        // the region and screen strings are the same pieces split apart so the drop-down can reuse
        // them.
        String param = "&id_val="+selectCity.getArea_id()+"&id_type=2&store_order=0"+"&curpage="+pageNum;
        String currentRegionParams = "&id_val="+ selectCity.getArea_id() +"&id_type=2";
        String currentScreenParams = "&store_order=0";
        //获取店铺列表
        setAShopList(param, false);
        try {
            // Districts are the rows whose area_parent_id is the city's area_id at area_deep 3,
            // ordered by area_id. The list request has already been sent, so a DbException here
            // only leaves the drop-down unset.
            List<Province> regionList = MallConstant.dbManager.selector(Province.class).where("area_parent_id", "=", selectCity.getArea_id())
                    .and("area_deep", "=", "3").orderBy("area_id").findAll();
            mIShowAShopView.showDropDownRegions(regionList, currentRegionParams,currentScreenParams);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void setAShopList(final String param, final boolean isLoadMore) {
        mIShowAShopView.showProgressBar(dismiss);
        mGetAShopInfo.getAShop(param, new GetShopListInfo.OnAShopInfoListener() {
            @Override
            public void getInfoSuccess(List<ShopListInfo.ShopList> ashopList) {
                // The has-more flag is true only for a full page of exactly 20 shops: 20 gives
                // true, while 19, an empty list or null gives false.
                if(ashopList!=null&&ashopList.size()>0&&ashopList.size()==20){
                    mIShowAShopView.showAShopList(ashopList,true,isLoadMore);
                }else {
                    mIShowAShopView.showAShopList(ashopList,false,isLoadMore);
                }

                mIShowAShopView.dismissProgressBar();
            }

            @Override
            public void getInfoError() {
                // Every failure path only closes the dialog, and the view gets no list call, so
                // its current list stays on screen.
                mIShowAShopView.dismissProgressBar();
            }

            @Override
            public void getInfoFailed() {
                mIShowAShopView.dismissProgressBar();
            }
            @Override
            public void jsonAnalysisFailed() {
                mIShowAShopView.dismissProgressBar();
            }
        });
    }

}
