// Stand-in for the JPush SDK's entry point (not served by Maven Central): it only records what the
// app hands it, and answers tag requests with the success code 0.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static boolean debugMode;
    public static boolean initialized;
    public static boolean resumed;
    public static Set<String> lastTags;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        lastTags = new HashSet<String>(tags);
        if (callback != null) {
            callback.gotResult(0, null, lastTags);
        }
    }
}
