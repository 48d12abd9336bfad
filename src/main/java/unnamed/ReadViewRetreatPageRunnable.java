package unnamed;

import com.solviro.widget.pager.ReadView;
import com.solviro.widget.pager.ReadViewPager;

/**
 * Completes a fling towards the previous page that a drag has drawn: that page slides in from the
 * left, takes the screen and the adapter is told its index.
 */
public class ReadViewRetreatPageRunnable implements Runnable {

	final ReadView readView;
	final int index;

	public ReadViewRetreatPageRunnable(ReadView readView) {
		this.readView = readView;
		this.index = readView.index;
	}

	@Override
	public void run() {
		ReadViewPager pager = readView.readViewPager;
		int currentLeft = readView.adapter.showNextAnimation() ? pager.getWidth() : 0;
		pager.slideToUnUseView(currentLeft, 0, readView.adapter.showCurAnimation(), new Runnable() {
			@Override
			public void run() {
				readView.adapter.pageShownAtIndex(index - 1);
			}
		});
	}
}
