/*
 * Maps a progress value to a mipmap resource id by naming frames in a string-array resource: the
 * position divided by the divisor picks an entry, and positions past the end reuse the last entry.
 */
package com.caldara.mall.views.mallxrv;

import android.content.Context;

import com.caldara.mall.R;

public class AnimUtils {
    public static int load(Context context, int currentPostion, int divisor) {
        String[] loadingStyle1 = context.getResources()
                .getStringArray(R.array.loadingStyle1);
        // Integer division, so with divisor 2 positions 6 and 7 both pick entry 3.
        int imagePostion = currentPostion / divisor;
        if (imagePostion < loadingStyle1.length) {
            // Looks up the named mipmap in the app's own package; 0 means no match.
            return context.getResources().getIdentifier(loadingStyle1[imagePostion],
                    "mipmap", context.getApplicationInfo().packageName);
        }
        return context.getResources().getIdentifier(
                loadingStyle1[loadingStyle1.length - 1], "mipmap",
                context.getApplicationInfo().packageName);

    }

    public static int loadMipmap(Context context, int currentPostion, int divisor) {
        String[] loadingStyle1 = context.getResources()
                .getStringArray(R.array.loadingStyle2);
        int imagePostion = currentPostion / divisor;
        if (imagePostion < loadingStyle1.length) {
            return context.getResources().getIdentifier(loadingStyle1[imagePostion],
                    "mipmap", context.getApplicationInfo().packageName);
        }
        return context.getResources().getIdentifier(
                loadingStyle1[loadingStyle1.length - 1], "mipmap",
                context.getApplicationInfo().packageName);

    }
}
