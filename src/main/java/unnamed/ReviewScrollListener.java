package unnamed;

import android.widget.AbsListView;

import com.solviro.reader.activity.review.ReviewDetailActivity;

/**
 * Loads the next page of replies when the list is scrolled to its end while more pages wait.
 */
public class ReviewScrollListener implements AbsListView.OnScrollListener {

	final ReviewDetailActivity activity;

	public ReviewScrollListener(ReviewDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Status 1 is STATUS_MORE; loadable stays set while a page is on its way.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& ReviewDetailActivity.getMoreStatus(activity) == 1 && !ReviewDetailActivity.isLoadable(activity)) {
			activity.setGetMoreStatus(0);
			activity.getMoreReply(false);
		}
	}
}
