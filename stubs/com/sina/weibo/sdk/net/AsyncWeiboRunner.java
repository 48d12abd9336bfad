// Stand-in for the Sina Weibo SDK's request runner (com.sina.weibo.sdk, not served by Maven Central):
// Weibo's servers cannot be reached here, so every request reports a plain failure.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        listener.onWeiboException(new WeiboException("Weibo is not available"));
    }
}
