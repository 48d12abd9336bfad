/*
 * Footer row holder for the book adapter; it keeps the adapter and binds no child views.
 */
package com.solviro.reader.activity.read;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class LayoutFactory$BookRecyclerAdapter$FooterViewHolder extends RecyclerView.ViewHolder {
	public TextView footerTextView;
	final LayoutFactory$BookRecyclerAdapter adapter;

	public LayoutFactory$BookRecyclerAdapter$FooterViewHolder(LayoutFactory$BookRecyclerAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
	}
}
