package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.review.ReviewListFragment;

/**
 * Loads the next page of reviews when the list reaches its end while more pages wait.
 */
public class ReviewListScrollListener implements AbsListView.OnScrollListener {

	final ReviewListFragment fragment;

	public ReviewListScrollListener(ReviewListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Status 1 (GET_MORE_LOADING) marks more pages; canLoadMore stays set while one is on its
		// way.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& ReviewListFragment.getGetMoreStatus(fragment) == 1 && !ReviewListFragment.canLoadMore(fragment)) {
			fragment.getMoreReview(false);
		}
	}
}
