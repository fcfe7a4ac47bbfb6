/*
 * Reads and writes one private preferences file named NAME through the context from ContextUtil.
 * Each setter commits at once, so the value is on disk when it returns.
 */
package com.caldara.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具
 */
public class SpUtil {
    private static final String NAME = "5w_mall";

    public static SharedPreferences getSP() {
        return ContextUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 ""
     */
    public static String getString(String key) {
        // Reading a key that was stored with another type throws ClassCastException, and so does
        // every getter here.
        return getSP().getString(key, "");
    }

    public static void setString(String key, String value) {
        getSP().edit().putString(key, value).commit();
    }

    /**
     * 没有保存过时返回 -1 (首次启动据此复制assets数据库)
     */
    public static int getInt(String key) {
        return getSP().getInt(key, -1);
    }

    public static int getInt(String key, int defValue) {
        return getSP().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        getSP().edit().putInt(key, value).commit();
    }

    /**
     * 没有保存过时返回 0
     */
    public static long getLong(String key) {
        return getSP().getLong(key, 0);
    }

    /**
     * 保存当前时间
     */
    public static void setLong(String key) {
        // The stored value is milliseconds since the epoch, the unit the TimeUtil helpers take for
        // local times.
        setLong(key, System.currentTimeMillis());
    }

    public static void setLong(String key, long value) {
        // commit runs on the calling thread, and its success result is not read.
        getSP().edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSP().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getSP().edit().putBoolean(key, value).commit();
    }
}
