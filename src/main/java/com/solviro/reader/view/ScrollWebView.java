package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A web view that, while its scrolling is on, keeps the drags it gets from the pager or list
 * around it; with it off they go to the parent.
 */
public class ScrollWebView extends WebView {

	private boolean scroll = true;

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(scroll);
		}
		return super.onTouchEvent(event);
	}
}
