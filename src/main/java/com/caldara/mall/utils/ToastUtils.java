/*
 * Shows a toast with the app context; calls from other threads are posted to the main thread.
 */
package com.caldara.mall.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司提示，可在子线程调用
 */
public class ToastUtils {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // On the main thread the toast shows at once; otherwise a new Handler on the main looper
        // queues it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ContextUtil.getContext(), msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ContextUtil.getContext(), msg, duration).show();
                }
            });
        }
    }
}
