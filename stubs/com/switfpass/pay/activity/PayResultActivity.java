// Stand-in for the SwiftPass SDK's pay screen (com.switfpass.pay, not served by Maven Central): it ends
// at once with the result the caller reads under "resultCode": "fail" (unpaid).
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("resultCode", "fail");
        setResult(RESULT_OK, result);
        finish();
    }
}
