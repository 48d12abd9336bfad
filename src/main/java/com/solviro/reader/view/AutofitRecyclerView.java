package com.solviro.reader.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose grid takes as many columns as android:columnWidth allows. Without a column
 * width the span count set in code stays.
 */
public class AutofitRecyclerView extends RecyclerView {

	private int columnWidth;

	public AutofitRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			android.content.res.TypedArray array = context.obtainStyledAttributes(attrs,
					new int[] { android.R.attr.columnWidth });
			columnWidth = array.getDimensionPixelSize(0, 0);
			array.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		if (columnWidth > 0 && getLayoutManager() instanceof GridLayoutManager) {
			int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
			((GridLayoutManager) getLayoutManager()).setSpanCount(spanCount);
		}
	}
}
