// Stand-in for the SwiftPass SDK's pay entry (com.switfpass.pay, not served by Maven Central): a billing
// stand-in. It opens PayResultActivity for a result, which answers unpaid.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static final int REQUEST_CODE = 0x5f01;

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        activity.startActivityForResult(new Intent(activity, PayResultActivity.class), REQUEST_CODE);
    }
}
