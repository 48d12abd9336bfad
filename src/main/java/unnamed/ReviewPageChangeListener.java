package unnamed;

import android.support.v4.view.ViewPager;

import com.solviro.reader.activity.review.ReviewListActivity;

/**
 * Keeps the tab bar on the page the pager shows.
 */
public class ReviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ReviewListActivity activity;

	public ReviewPageChangeListener(ReviewListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		ReviewListActivity.getTabView(activity).setTabSelected(position);
	}
}
