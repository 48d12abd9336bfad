/*
 * Makes the whole view one click target that forwards each tap to the listener's refresh method.
 * Taps made while no listener is set do nothing.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 加载失败时显示的视图，点击后通知监听者重新加载
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {

	private IErrorViewListener listener;

	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setListener(IErrorViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.clickRefresh();
		}
	}

	public interface IErrorViewListener {
		void clickRefresh();
	}
}
