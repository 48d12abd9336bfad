package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.solviro.reader.activity.bookdetail.SNDreamBookDetailFragment;

/**
 * Fades the title bar of the detail page in as the list header scrolls away: transparent at the
 * top, opaque once the header has moved by the fade range.
 */
public class BookDetailScrollListener implements AbsListView.OnScrollListener {
    final SNDreamBookDetailFragment fragment;

    public BookDetailScrollListener(SNDreamBookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View titleBar = SNDreamBookDetailFragment.getTitleBar(fragment);
        View first = view.getChildAt(0);
        if (titleBar == null || first == null) {
            return;
        }
        float range = SNDreamBookDetailFragment.getScrollEnd(fragment) - SNDreamBookDetailFragment.getScrollStart(fragment);
        float progress = firstVisibleItem > 0 || range <= 0 ? 1 : -first.getTop() / range;
        titleBar.setAlpha(Math.max(0, Math.min(1, progress)));
    }
}
