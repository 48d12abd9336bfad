package unnamed;

import android.view.View;

import com.solviro.reader.activity.review.ReviewDetailActivity;

/**
 * The footer of the reply list: loads the next page, or the same page again after a failure.
 */
public class ReviewMoreClickListener implements View.OnClickListener {

	final ReviewDetailActivity activity;

	public ReviewMoreClickListener(ReviewDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int status = ReviewDetailActivity.getMoreStatus(activity);
		// 1 is STATUS_MORE, 3 is STATUS_FAILED.
		if (status == 1 && !ReviewDetailActivity.isLoadable(activity)) {
			activity.setGetMoreStatus(0);
			activity.getMoreReply(false);
		} else if (status == 3) {
			activity.setGetMoreStatus(0);
			activity.getMoreReply(true);
		}
	}
}
