// Stand-in for the UnionPay payment control. There is no UnionPay here: startPay answers, through the
// calling activity's onActivityResult as the real control does, with the "pay_result" extra "cancel",
// unless a test's own call to setTestPayResult gave the next answer ("success", "fail" or "cancel").
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;
    private static String testPayResult;

    /** Test hook: the next startPay answers with this pay_result. */
    public static synchronized void setTestPayResult(String payResult) {
        testPayResult = payResult;
    }

    /**
     * spId, sysProvider, orderInfo and mode are ignored here. The UnionPay control opens its
     * payment screen for the order in orderInfo, in the given mode.
     */
    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        final String result;
        synchronized (UPPayAssistEx.class) {
            result = testPayResult == null ? "cancel" : testPayResult;
            testPayResult = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent().putExtra("pay_result", result);
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 0;
    }
}
