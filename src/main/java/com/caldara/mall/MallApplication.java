/*
 * Application subclass that keeps itself in a static context, starts the Baidu map SDK at launch,
 * and works out the login flag from a saved login result.
 */
package com.caldara.mall;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.caldara.mall.utils.Lo;
import com.caldara.mall.utils.SpUtil;

/**
 * 初始化一些重要数据，以及方法
 */
public class MallApplication extends MultiDexApplication {

    public static Context mContext;
    public static boolean isLogin = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        initBd();
    }

    //初始化百度地图SDK
    public void initBd() {
        SDKInitializer.initialize(this);
    }

    /**
     * 判断登入状态
     */
    public static boolean loginState() {
        String loginReult = SpUtil.getString(MallConstant.LOGINRESULT);
        Lo.k("autoLogin+" + loginReult);
        // A null or empty saved result means logged out, and any other string means logged in;
        // isLogin is overwritten on every call.
        if(loginReult != null && !"".equals(loginReult)) {
            isLogin = true;
        } else {
            isLogin = false;
        }
        return isLogin;
    }
}
