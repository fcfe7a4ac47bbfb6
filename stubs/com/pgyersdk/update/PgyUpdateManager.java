// Stand-in for the Pgyer update SDK: there is no update service here, so a registered check reports,
// on the main thread, that no update is available (unless unregister() came first).
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {

    private static UpdateManagerListener pending;

    public static void register(Activity activity, final UpdateManagerListener listener) {
        pending = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pending != listener) return;
                pending = null;
                listener.onNoUpdateAvailable();
            }
        });
    }

    public static void unregister() {
        pending = null;
    }
}
