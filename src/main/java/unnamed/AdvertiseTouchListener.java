/*
 * Handles a single tap on an advertising pager by picking the book under the current page and
 * routing it. A positive bookId opens the book; otherwise a url that StringUtil.strNotNull accepts
 * is downloaded when it ends in "apk" and shown as a web page when it does not. There are two
 * wiring modes. When a ShelfViewCreater is given, its click listener receives the action;
 * otherwise the adapter's fragment performs it.
 */
package unnamed;

import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

public class AdvertiseTouchListener implements DisViewpager.OnSingleTouchListener{

    final ShelfArrayAdpter adapter;

    final List books;

    final AdvertiseViewPager pager;

    final ShelfViewCreater viewCreater;

    public AdvertiseTouchListener(ShelfArrayAdpter adapter, List books, AdvertiseViewPager pager) {
        this.adapter = adapter;
        this.books = books;
        this.pager = pager;
        this.viewCreater = null;
    }

    public AdvertiseTouchListener(ShelfViewCreater creater, AdvertiseViewPager pager) {
        this.adapter = null;
        this.books = null;
        this.pager = pager;
        this.viewCreater = creater;
    }

    @Override
    public void onSingleTouch() {
        // The creater path takes priority, and in that mode the adapter, books and
        // viewCreater-free fields are null.
        if (viewCreater != null) {
            onCreaterTouch();
            return;
        }
        // The pager position wraps by modulo; for example, position 7 over 3 books selects index
        // 1. An empty list makes the modulo throw ArithmeticException.
        Book book = (Book) books.get(pager.getCurrentItemPosition()%books.size());
        String url = book.url;
        if (book.bookId > 0) {
            ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
        } else if (StringUtil.strNotNull(url)) {
            if (book.url.endsWith("apk")) {
                ShelfArrayAdpter.getFragment(adapter).downLoadApk(url);
            } else {
                ShelfArrayAdpter.getFragment(adapter).showWeb(url);
            }

        }
    }

    private void onCreaterTouch() {
        final Book book = (Book) ShelfViewCreater.getBooks(viewCreater).get(pager.getCurrentItemPosition() % ShelfViewCreater.getBooks(viewCreater).size());
        // When either the book or the creater's listener is null, the tap is ignored, and so is a
        // book with neither a positive id nor a url.
        if (book != null && viewCreater.clickListener != null) {
            final String url = book.url;
            if (book.bookId > 0) {
                viewCreater.clickListener.onBookViewItemClick(book);
            } else if (StringUtil.strNotNull(url)) {
                if (book.url.endsWith("apk")) {
                    viewCreater.clickListener.onDowLoadApkViewClick(url);
                } else {
                    viewCreater.clickListener.onOpenWebViewClick(url);
                }
            }
        }
    }
}
