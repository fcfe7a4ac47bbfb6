/*
 * Obtains the device's province and city once through the Baidu location SDK and hands them to one
 * registered CurrentPositionListener. Callers take the shared instance, set the listener with
 * GetCurrentPosition, then call CurrentPosition. That builds a fresh LocationClient in
 * battery-saving mode with addresses requested, and starts it. The first result that carries an
 * address string reports province and city; otherwise it calls fail(), and either way the client
 * is stopped and the listener unregistered. bDLocationCancel re-reports whatever province and city
 * were last stored, which are null before any success, and stops the client.
 */
package com.caldara.mall.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLocation {


    private LocationClient mLocationClient = null;
    /**
     * One listener object per instance; it is registered on each new client and unregistered after
     * the first result arrives.
     */
    private BDLocationListener myListener = new MyLocationListener();
    private String provinceStr;
    private String cityStr;
    static BaiduLocation baiduLocation;

    public static BaiduLocation instance() {
        if (baiduLocation == null) {
            baiduLocation = new BaiduLocation();
        }
        return baiduLocation;
    }

    /**
     * Each call replaces mLocationClient, so bDLocationCancel and the result handler stop only the
     * latest client.
     */
    public void CurrentPosition() {
        mLocationClient = new LocationClient(ContextUtil.getContext()); //声明LocationClient类
        this.initLocation();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        mLocationClient.start();//开启
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        int span = 0;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
    }

    public void bDLocationCancel() {
        if (currentPositionListener != null) {
            currentPositionListener.currentPosition(provinceStr, cityStr);
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            String province_cityAddress = location.getAddrStr();
            // The presence of an address string alone decides success; province and city are then
            // kept in fields, so bDLocationCancel can report them again.
            if (province_cityAddress != null) {
                provinceStr = location.getProvince();
                cityStr = location.getCity();
                if (currentPositionListener != null) {
                    currentPositionListener.currentPosition(provinceStr, cityStr);
                }
            } else {
                if (currentPositionListener != null) {
                    currentPositionListener.fail();
                }
            }
            mLocationClient.stop();
            if (myListener != null) {
                mLocationClient.unRegisterLocationListener(myListener);    //注销监听函数
            }
        }

    }


    /**
     * Null until GetCurrentPosition is called; each report checks it, so results that arrive
     * earlier are dropped.
     */
    CurrentPositionListener currentPositionListener;

    public interface CurrentPositionListener {
        /**
         * 省,市
         */
        void currentPosition(String provinceStr, String cityStr);

        /**
         * 获取失败
         */
        void fail();
    }

    /**
     * 获取当前位置
     */
    public void GetCurrentPosition(CurrentPositionListener currentPositionListener) {
        this.currentPositionListener = currentPositionListener;
    }

}
