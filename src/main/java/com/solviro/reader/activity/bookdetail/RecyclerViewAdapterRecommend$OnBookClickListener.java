/*
 * Callback the recommend adapter calls with the tapped view and the Book it shows.
 */
package com.solviro.reader.activity.bookdetail;

import android.view.View;

import com.solviro.reader.model.domain.Book;

public interface RecyclerViewAdapterRecommend$OnBookClickListener {
        void onBookClick(View v, Book book);
    }
