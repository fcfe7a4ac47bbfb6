/*
 * Returns whatever MallApplication.mContext holds at call time; nothing here sets or caches it.
 */
package com.caldara.mall.utils;

import android.content.Context;

import com.caldara.mall.MallApplication;

/**
 * 全局的 Application Context
 */
public class ContextUtil {

    public static Context getContext() {
        return MallApplication.mContext;
    }
}
