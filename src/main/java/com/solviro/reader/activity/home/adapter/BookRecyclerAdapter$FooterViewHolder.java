/*
 * Holder for a footer row. It keeps the owning adapter and the root view and looks up no child
 * views.
 */
package com.solviro.reader.activity.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BookRecyclerAdapter$FooterViewHolder extends RecyclerView.ViewHolder {
	final BookRecyclerAdapter adapter;

    public TextView footerTextView;

    public BookRecyclerAdapter$FooterViewHolder(BookRecyclerAdapter bookRecyclerAdapter,View itemView) {
        super(itemView);
        adapter = bookRecyclerAdapter;
    }
}
