// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served by Maven Central): a billing
// stand-in. There is no Alipay account on this device, and every payment answers "cancelled by the
// user" (resultStatus 6001, unpaid) unless a test calls setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean paidForTest;

    /** Test hook: makes the next payments answer paid (resultStatus 9000). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
