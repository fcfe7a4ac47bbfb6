/*
 * Offers static helpers that read the active network through ConnectivityManager, plus a
 * process-wide guard against repeated taps. The shared click time is locked by synchronized, so
 * taps from any screen count against each other.
 */
package com.caldara.mall._news.kutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态与防重复点击工具
 */
public class Utils {
    /**
     * Starts at 0, so the first call always passes. It is shared by every caller in the process.
     */
    private static long lastClickTime;

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型：0 无网络，1 WIFI，2 移动网络
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, not only mobile data, returns 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * 300毫秒内的再次点击算作重复点击
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The clock resets only on an accepted click. Clicks at 1000 and 1200 ms: the second is
        // rejected and the stored time stays 1000. A click at 1350 is 350 ms later and is
        // accepted.
        if (time - lastClickTime < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which both public methods treat as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
