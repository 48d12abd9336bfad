package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.setting.detail.DetailListFragment;

/**
 * Loads the next page of entries when the list reaches its end while more pages wait.
 */
public class DetailListScrollListener implements AbsListView.OnScrollListener {
    final DetailListFragment fragment;

    public DetailListScrollListener(DetailListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Status 1 is STATUS_MORE; status 0 (STATUS_READY) stays set while the page is on its way.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && DetailListFragment.peekMoreStatus(fragment) == 1) {
            fragment.setGetMoreStatus(0);
            fragment.getMoreOrder();
        }
    }
}
