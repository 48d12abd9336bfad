package unnamed;

import com.solviro.reader.activity.review.ReviewListFragment;
import com.solviro.reader.common.thread.StringSyncThread;

/**
 * Requests the fragment's current page of reviews; the reply arrives as message 2.
 */
public class LoadMoreTask implements Runnable {

	final ReviewListFragment fragment;

	public LoadMoreTask(ReviewListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!fragment.isAdded()) {
			return;
		}
		String url = fragment.getReviewUrl(ReviewListFragment.getPageSize(fragment), ReviewListFragment.getPage(fragment));
		ReviewListFragment.setSyncThread(fragment, new StringSyncThread(fragment.handler, url, 2)).execute();
	}
}
