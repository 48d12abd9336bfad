/*
 * Callback that receives the clicked row view and the Book bound to that row.
 */
package com.solviro.reader.activity.home.adapter;

import android.view.View;

import com.solviro.reader.util.Book;

public interface BookRecyclerAdapter$OnBookClickListener {
		public void onClick(View v, Book book);
	}
