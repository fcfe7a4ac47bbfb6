// Stand-in for the Pgyer crash-reporting SDK: there is no crash-report service here, so registering does nothing.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    public static void register(Context context) {
    }
}
