package com.solviro.reader.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays the activity's content under a translucent status bar; with isDark the bar's icons are
 * drawn dark, for light pages.
 */
public class MyStatusBarManager {
    private final Activity activity;

    public MyStatusBarManager(Activity activity) {
        this.activity = activity;
    }

    public void EnableImmersiveStatusBar(boolean isDark) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isDark && Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
