/*
 * Starts an activity with optional string extras, adding the new-task flag when the context is not
 * an Activity.
 */
package com.caldara.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转
 */
public class ToActivityUtil {

    public static void toNextActivity(Context context, Class<?> cls) {
        toNextActivity(context, cls, null);
    }

    /**
     * @param extras 每项为 {key, value}，目标页面用 getStringExtra(key) 读取
     */
    public static void toNextActivity(Context context, Class<?> cls, String[][] extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            for (String[] extra : extras) {
                // Each row needs at least two entries; a shorter row throws
                // ArrayIndexOutOfBoundsException before anything starts.
                intent.putExtra(extra[0], extra[1]);
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toNextActivityAndFinish(Context context, Class<?> cls) {
        // The new page starts before the cast, so a context that is not an Activity throws
        // ClassCastException after launching it.
        toNextActivity(context, cls);
        ((Activity) context).finish();
    }
}
