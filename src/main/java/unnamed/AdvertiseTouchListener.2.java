package unnamed;

import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.DisViewpager.OnSingleTouchListener;

public class AdvertiseTouchListener implements OnSingleTouchListener {
    final ShelfViewCreater viewCreater;
    final AdvertiseViewPager advertisePager;

    public AdvertiseTouchListener(ShelfViewCreater creater, AdvertiseViewPager pager) {
        this.viewCreater = creater;
        this.advertisePager = pager;
    }

    @Override
    public void onSingleTouch() {
        // The current pager position wrapped by book count selects the item; the book list must
        // not be empty.
        final Book book = (Book) ShelfViewCreater.getBooks(viewCreater).get(advertisePager.getCurrentItemPositon() % ShelfViewCreater.getBooks(viewCreater).size());
        if (book != null && viewCreater.clickListener != null) {
            final String url = book.url;
            // A positive bookId opens the book. Otherwise a non-empty url ending in "apk" goes to
            // the download handler and any other url to the web view. No id and no url does
            // nothing.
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
