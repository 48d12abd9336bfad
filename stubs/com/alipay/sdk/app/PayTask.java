// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served by Maven Central): a billing
// stand-in. There is no Alipay account on this device, and every payment answers "cancelled by the
// user" (resultStatus 6001, unpaid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
