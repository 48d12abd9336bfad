/*
 * Measures the grid at its full content height, so it never scrolls on its own.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：高度展开到全部内容，放在可滚动的容器里使用
 */
public class DisScrollGridView extends GridView {

	public DisScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the bits a MeasureSpec has for it, below the
		// two mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
