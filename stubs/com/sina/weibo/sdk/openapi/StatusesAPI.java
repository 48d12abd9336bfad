// Stand-in for the Sina Weibo SDK's status API (com.sina.weibo.sdk, not served by Maven Central):
// Weibo's servers cannot be reached here, so posting reports a plain failure.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        listener.onWeiboException(new WeiboException("Weibo sharing is not available"));
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        listener.onWeiboException(new WeiboException("Weibo sharing is not available"));
    }
}
