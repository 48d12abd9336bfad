/*
 * Static helpers that report whether this app's process is in the background and read its
 * distribution channel from manifest meta-data.
 */
package com.solviro.reader.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class AppUtil {

    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        // Only the first process entry whose name equals the package name decides the result; if
        // no entry matches, the result is false.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                // Only importance exactly equal to IMPORTANCE_BACKGROUND counts; any other
                // importance level gives false.
                if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
                {
                    return true;
                }else{
                    return false;
                }
            }
        }
        return false;
    }
    
    public static String getChannel(Context context){
        // Looks up the "BaiduMobAd_CHANNEL" meta-data value through MetaDataUtil.
        String ck = MetaDataUtil.getString(context, "BaiduMobAd_CHANNEL");
        return ck;
    }
    
}
