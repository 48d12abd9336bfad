package unnamed;

import android.view.View;

import com.solviro.reader.activity.review.ReviewListFragment;

/**
 * The footer of the review list: loads the next page, or the same page again after a failure.
 */
public class FooterClickListener implements View.OnClickListener {

	final ReviewListFragment fragment;

	public FooterClickListener(ReviewListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int status = ReviewListFragment.getGetMoreStatus(fragment);
		// 1 is GET_MORE_LOADING (more pages wait), 0 is GET_MORE_IDLE (the last request failed).
		if (status == 1 && !ReviewListFragment.canLoadMore(fragment)) {
			fragment.getMoreReview(false);
		} else if (status == 0) {
			fragment.getMoreReview(true);
		}
	}
}
