/*
 * A list that receives item clicks and long clicks from BookGridItemView children through
 * BookGridItemViewListener. It turns the clicked item view into its list row and passes the row
 * and the item index to a ShelfListViewListener. Events are dropped while no listener is set.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ShelfListView extends ListView implements BookGridItemView.BookGridItemViewListener{

	/**
	 * Receives the adapter row and the item's index within that row.
	 */
	public static interface ShelfListViewListener{
		public void click(int position, int index);
		public void clickLong(int position, int index);
	}
	
	private ShelfListViewListener listener;
	
	public ShelfListViewListener getListener() {
		return listener;
	}

	public void setListener(ShelfListViewListener listener) {
		this.listener = listener;
	}

	public ShelfListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShelfListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShelfListView(Context context) {
		super(context);
	}
	
	@Override
	public void click(View view, int index) {
		// getPositionForView maps the clicked view to its adapter row. For example, a tap on index
		// 1 in row 3 arrives as click(3, 1). It yields INVALID_POSITION when the view is not
		// inside this list.
		final int position = this.getPositionForView(view);
		if (listener != null){
			listener.click(position, index);
		}
	}

	@Override
	public void clickLong(View view, int index) {
		// The same mapping as click, so the listener gets matching (position, index) pairs for
		// long presses.
		final int position = this.getPositionForView(view);
		if (listener != null){
			listener.clickLong(position, index);
		}
	}
	
}
