package unnamed;

import android.view.MotionEvent;

import com.solviro.widget.pager.ReadView;
import com.solviro.widget.pager.ReadViewPager;

/**
 * Follows a drag towards the next page: the current page is moved left by the drag distance and,
 * with the slide effect, the next page comes in from the right beside it; otherwise it waits
 * underneath.
 */
public class ReadViewSlideNextRunnable implements Runnable {

	final ReadView readView;
	final int dis;

	public ReadViewSlideNextRunnable(ReadView readView, MotionEvent event) {
		this.readView = readView;
		// Taken now, as the next move changes it; ReadView has already clamped it to 0 or more.
		this.dis = readView.dis;
	}

	@Override
	public void run() {
		ReadViewPager pager = readView.readViewPager;
		int width = pager.getWidth();
		pager.moveViews(-dis, readView.adapter.showNextAnimation() ? width - dis : 0);
	}
}
