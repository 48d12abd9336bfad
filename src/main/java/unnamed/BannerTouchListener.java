/*
 * Opens the book shown in a banner pager when the pager reports a single tap, passing that book's
 * id to the factory's open-book holder.
 */
package unnamed;

import com.solviro.reader.activity.read.LayoutFactory;
import com.solviro.reader.util.Book;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

class BannerTouchListener implements DisViewpager.OnSingleTouchListener {
    final ShelfLayoutAdapter adapter;
    final List books;
    final BookViewPager pager;
    BannerTouchListener(final ShelfLayoutAdapter adapter, final List books, final BookViewPager pager) {
        this.adapter = adapter;
        this.books = books;
        this.pager = pager;
    }
    @Override
    public void onSingleTouch() {
        // The pager position is taken modulo the list size, so a position past the end wraps
        // around: 7 with 3 books gives index 1. An empty list throws ArithmeticException here.
        Book book = (Book) books.get(pager.getCurrentItemPosition()
                % books.size());
        LayoutFactory.getOpenBookHolder(adapter.factory).openBook(book.bookId);
    }
}
