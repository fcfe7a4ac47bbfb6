// Stand-in for the Alipay payment SDK. There is no Alipay here: pay() answers at once that the user
// cancelled (resultStatus 6001), unless a test's own call to setTestResultStatus gave the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next pay() answers with this resultStatus (e.g. "9000" for paid). */
    public static synchronized void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Answers at once, unlike Alipay's SDK, whose pay() blocks until its payment screen closes.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = testResultStatus;
            testResultStatus = null;
        }
        if (status == null) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
