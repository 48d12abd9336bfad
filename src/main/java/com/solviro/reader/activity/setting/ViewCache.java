/*
 * Holds one feedback row's four views, found once on inflation, so getView can reuse them through
 * the row's tag.
 */
package com.solviro.reader.activity.setting;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewCache {
    public ViewCache(FeedbackAdapter feedbackAdapter) {
		this.adapter = feedbackAdapter;
	}
	ImageView avatar;
    TextView contentText;
    TextView timeText;
    RelativeLayout timeLayout;
    final FeedbackAdapter adapter;
}
