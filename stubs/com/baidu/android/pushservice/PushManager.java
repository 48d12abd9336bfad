// Stand-in for the Baidu push SDK's PushManager (not served by Maven Central): it only records the
// last start request.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static int lastLoginType = -1;
    public static String lastApiKey;

    public static void startWork(Context context, int loginType, String apiKey) {
        lastLoginType = loginType;
        lastApiKey = apiKey;
    }
}
