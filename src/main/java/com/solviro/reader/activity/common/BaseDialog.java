/*
 * Base dialog fragment that the user can cancel and that shows no title bar, using the default
 * theme (0).
 */
package com.solviro.reader.activity.common;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class BaseDialog extends SherlockDialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		// 设置样式
		setStyle(STYLE_NO_TITLE, 0);
	}

}
