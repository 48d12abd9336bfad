/*
 * Hosts the feedback conversation by laying out the toolbar and placing one FeedbackListFrame into
 * its container. All loading and sending happen in that fragment.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(true);
		setContentView(R.layout.feedback_activity);
		View rootLayout = findViewById(R.id.rootLayout);
		View toolBar = findViewById(R.id.toolBar);
		setToolBarHeight(rootLayout, toolBar, getString(R.string.activity_title_feedback));
		if (toolBar == null && getSupportActionBar() != null) {
			setTitle(getString(R.string.activity_title_feedback));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// After a configuration change the fragment manager restores the existing fragment, so
		// this check stops a second list being stacked on top.
		if (getSupportFragmentManager().findFragmentById(FEEDBACK_FRAMELAYOUT_ID) == null) {
			getSupportFragmentManager().beginTransaction().add(FEEDBACK_FRAMELAYOUT_ID, new FeedbackListFrame()).commitAllowingStateLoss();
		}
	}
	
	/**
	 * Container view id used both to look up and to add the fragment; adding to an id not present
	 * in feedback_activity would throw.
	 */
	private static final int FEEDBACK_FRAMELAYOUT_ID = 2131492994;
	
}
