package unnamed;

import android.view.MotionEvent;

import com.solviro.widget.pager.ReadView;
import com.solviro.widget.pager.ReadViewPager;

/**
 * Follows a drag towards the previous page: that page comes in from the left by the drag
 * distance, over the current one or, with the slide effect, pushing it to the right.
 */
public class ReadViewSlidePrevRunnable implements Runnable {

	final ReadView readView;
	final int move;

	public ReadViewSlidePrevRunnable(ReadView readView, MotionEvent event) {
		this.readView = readView;
		// dis is negative while the finger moves right; taken now, as the event is recycled.
		this.move = -Math.min(readView.dis, 0);
	}

	@Override
	public void run() {
		ReadViewPager pager = readView.readViewPager;
		int width = pager.getWidth();
		pager.moveViews(readView.adapter.showNextAnimation() ? move : 0, move - width);
	}
}
