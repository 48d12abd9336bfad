/*
 * Single-touch handler for the pager at the top of a layoutType 3 shelf. It opens the book
 * currently shown.
 */
package unnamed;

import com.solviro.reader.util.Book;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

class BookPagerTouchListener2 implements DisViewpager.OnSingleTouchListener {
    final ShelfAdapter shelfAdapter;
    final List books;
    final BookViewPager pager;

    BookPagerTouchListener2(ShelfAdapter shelfAdapter, List books, BookViewPager pager) {
        this.shelfAdapter = shelfAdapter;
        this.books = books;
        this.pager = pager;
    }

    @Override
    public void onSingleTouch() {
        // The pager position wraps over the list. For example, position 7 with 3 books gives index
        // 1. The list must not be empty, because modulo by 0 throws.
        Book book = ((Book) books.get(pager.getCurrentItemPosition() % books.size()));
        shelfAdapter.layout.recommendFrag.openBook(book.bookId);
    }
}
