package unnamed;

import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.common.thread.StringSyncThread;

/**
 * Requests the activity's current page of replies, oldest first; the reply arrives as
 * MSG_LOAD_REPLIES (2).
 */
public class ReplySyncRunnable implements Runnable {

	final ReviewDetailActivity activity;

	public ReplySyncRunnable(ReviewDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = activity.getReplyUrl(ReviewDetailActivity.getPageSize(activity),
				ReviewDetailActivity.getPageNo(activity), true);
		ReviewDetailActivity.setReviewThread(activity,
				new StringSyncThread(ReviewDetailActivity.getHandler(activity), url, 2)).execute();
	}
}
