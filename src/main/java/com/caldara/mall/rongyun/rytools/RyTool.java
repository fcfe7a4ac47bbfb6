/*
 * Static helpers that vibrate the device once and store a user's id, name and avatar in the Rong
 * IM user info cache. Both cache helpers need RongIM.getInstance() to be non-null.
 */
package com.caldara.mall.rongyun.rytools;

import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;

import com.caldara.mall.MallApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class RyTool {
    public static Vibrator vibrator = null;

    /**
     * The Vibrator is fetched once from MallApplication.mContext, so that context must be set
     * before the first call.
     */
    public static void vibration() {
        Context contexte = MallApplication.mContext;
        if (vibrator == null) {
            vibrator = (Vibrator) contexte.getSystemService(Context.VIBRATOR_SERVICE);  //震动
        }
        long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);           //按上面的ms震动一遍，不重复
    }

    /**
     * Parses path into a Uri and otherwise matches the Uri overload below.
     */
    public static void refreshRyUserInfoCache(String ryId, String name, String path) {
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(ryId, name, Uri.parse(path)));
    }

    public static void refreshRyUserInfoCache(String ryId, String name,Uri path) {
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(ryId, name, path));
    }


}
