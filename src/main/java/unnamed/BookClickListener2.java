/*
 * Opens the clicked book by its bookId through the layout's recommendFrag; ShelfAdapter attaches
 * it to the adapter of each recycler-grid shelf.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.util.Book;

class BookClickListener2 implements OnBookClickListener {
    final ShelfAdapter shelfAdapter;

    BookClickListener2(ShelfAdapter shelfAdapter) {
        this.shelfAdapter = shelfAdapter;
    }

    @Override
    public void onBookClick(View v, Book book) {
        shelfAdapter.layout.recommendFrag.openBook(book.bookId);
    }
}
