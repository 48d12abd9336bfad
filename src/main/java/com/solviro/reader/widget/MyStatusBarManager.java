package com.solviro.reader.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Sets the status bar's look for the activity: with isDark its icons are drawn dark, for light
 * pages. The content stays below the bars.
 */
public class MyStatusBarManager {
    private final Activity activity;

    public MyStatusBarManager(Activity activity) {
        this.activity = activity;
    }

    public void EnableImmersiveStatusBar(boolean isDark) {
        if (isDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
