// Stand-in for the Baidu push SDK's constants (not served by Maven Central).
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
}
