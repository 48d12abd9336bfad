/*
 * Callback the rank grid adapter uses to report a tapped book cell together with its Book.
 */
package com.solviro.reader.activity.home.rank;

import android.view.View;

import com.solviro.reader.util.Book;

public interface RecyclerViewAdapterRankListItem$OnBookClickListener {
    void onBookClick(View v, Book book);
}
