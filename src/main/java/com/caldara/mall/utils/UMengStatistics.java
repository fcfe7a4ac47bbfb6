/*
 * Account and page hooks whose bodies are all empty, so every call returns at once with no effect,
 * and the calls may come in any order.
 */
package com.caldara.mall.utils;

import android.app.Activity;

/**
 * 统计（页面时长、账号登录登出）。
 * A stand-in that records nothing: the tree holds no analytics package (only the Umeng social
 * one), so these calls have nowhere to report to.
 */
public class UMengStatistics {

    public void UseInonResume(Activity activity) {
    }

    public void UseInonPause(Activity activity) {
    }

    public static void statisticalAccount(String userid) {
    }

    public static void statisticalAccount(String bindType, String userid) {
    }

    public static void statisticalAccountOff() {
    }
}
