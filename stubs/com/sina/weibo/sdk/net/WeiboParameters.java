// Stand-in for the Sina Weibo SDK's request parameters (com.sina.weibo.sdk, not served by Maven Central):
// no request leaves the stand-in runner, so the values are not kept.
package com.sina.weibo.sdk.net;

public class WeiboParameters {

    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
    }
}
