// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat, not served by Maven Central): it only
// records page visits and events in memory.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {

    public static int resumeCount;
    public static int pauseCount;
    public static final List<String> events = new ArrayList<String>();

    public static void onResume(Context context) {
        resumeCount++;
    }

    public static void onPause(Context context) {
        pauseCount++;
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        events.add(eventId + ":" + label + ":" + count);
    }
}
