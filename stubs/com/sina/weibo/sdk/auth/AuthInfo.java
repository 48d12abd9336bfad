// Stand-in for the Sina Weibo SDK's app credentials (com.sina.weibo.sdk, not served by Maven Central).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
