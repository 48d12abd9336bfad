/*
 * Opens the book shown on the tapped banner page through the adapter's fragment. The book is
 * picked from the list by the pager's position modulo the list size.
 */
package unnamed;

import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.Book;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

public class BannerBookTouchListener implements DisViewpager.OnSingleTouchListener{

    final ShelfArrayAdpter adapter;

    final List books;

    final BookViewPager pager;

    public BannerBookTouchListener(ShelfArrayAdpter adapter, List books, BookViewPager pager) {
        this.adapter = adapter;
        this.books = books;
        this.pager = pager;
    }

    @Override
    public void onSingleTouch() {
        // Unlike the advertise listener, this passes bookId on without checking that it is
        // positive, and an empty list throws on the modulo.
        Book book = (Book) books.get(pager.getCurrentItemPosition()%books.size());
        ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
    }
}
