package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One row of a book grid: each child is a book cell, and a click or long click on a cell is
 * reported to the listener with the cell's index in the row.
 */
public class BookGridItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

	public static interface BookGridItemViewListener {
		public void click(View view, int index);

		public void clickLong(View view, int index);
	}

	private BookGridItemViewListener listener;

	public BookGridItemView(Context context) {
		super(context);
	}

	public BookGridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(BookGridItemViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		child.setOnClickListener(this);
		child.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.click(this, indexOfChild(v));
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			listener.clickLong(this, indexOfChild(v));
		}
		return true;
	}
}
