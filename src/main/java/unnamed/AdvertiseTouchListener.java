package unnamed;

import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.DisViewpager;

import java.util.List;

public class AdvertiseTouchListener implements DisViewpager.OnSingleTouchListener{

    final ShelfArrayAdpter adapter;

    final List books;

    final AdvertiseViewPager pager;

    public AdvertiseTouchListener(ShelfArrayAdpter adpter, List books, AdvertiseViewPager pager) {
        this.adapter = adpter;
        this.books = books;
        this.pager = pager;
    }

    @Override
    public void onSingleTouch() {
        // Wraps the pager position by the list size, as the banner does.
        Book book = (Book) books.get(pager.getCurrentItemPositon()%books.size());
        String url = book.url;
        // A positive bookId takes precedence over any URL. Otherwise a non-empty URL ending in
        // "apk" is downloaded, and any other URL opens in the web view. With neither, the tap does
        // nothing.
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
}
