/*
 * Turns a single tap on the book pager into a book click: it maps the pager's current item onto
 * the shelf's book list and hands that book to the creator's click listener.
 */
package unnamed;

import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.util.Book;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager.OnSingleTouchListener;

public class BookPagerTouchListener implements OnSingleTouchListener {
    final ShelfViewCreater viewCreater;
    final BookViewPager bookPager;

    public BookPagerTouchListener(ShelfViewCreater creater, BookViewPager pager) {
        this.viewCreater = creater;
        this.bookPager = pager;
    }

    @Override
    public void onSingleTouch() {
        // The pager item is wrapped by the list size, so item 7 over 5 books picks index 2.
        final int position = bookPager.getCurrentItemPosition() % ShelfViewCreater.getBooks(viewCreater).size();
        if (ShelfViewCreater.getBooks(viewCreater) != null && position < ShelfViewCreater.getBooks(viewCreater).size()) {
            final Book book = (Book) ShelfViewCreater.getBooks(viewCreater).get(position);
            // Nothing is forwarded when no click listener is set or the list holds null at that
            // index.
            if (viewCreater.clickListener != null && book != null) {
                viewCreater.clickListener.onBookViewItemClick(book);
            }
        }
    }
}
