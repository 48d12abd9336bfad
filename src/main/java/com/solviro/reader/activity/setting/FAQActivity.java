/*
 * Web screen for the common-questions page: WebActivity loads whatever getLoadUrl returns, here
 * the configured questions URL, and this class only sets the title on the toolbar or action bar.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.util.Constants;

/**
 * 常见问题页面
 */
public class FAQActivity extends WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle(getString(R.string.activity_title_questions));
		if (toolBar == null && getSupportActionBar() != null) {
			setTitle(getString(R.string.activity_title_questions));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public String getLoadUrl() {
		return Constants.ANDROID_URL_QUESTIONS;
	}

}
