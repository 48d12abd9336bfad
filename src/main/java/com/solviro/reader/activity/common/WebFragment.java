package com.solviro.reader.activity.common;

import android.os.Bundle;

/**
 * A web page: the "loadUrl" of its arguments, or else of the hosting activity's intent (whose
 * "titleName" the host shows).
 */
public class WebFragment extends BaseWebFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			setUrl(args.getString("loadUrl"));
		}
	}
}
