package unnamed;

import com.solviro.widget.pager.ReadView;
import com.solviro.widget.pager.ReadViewPager;

/**
 * Completes a fling towards the next page that a drag has drawn: the current page slides out to
 * the left, the next one takes the screen and the adapter is told its index.
 */
public class ReadViewAdvancePageRunnable implements Runnable {

	final ReadView readView;
	final int index;

	public ReadViewAdvancePageRunnable(ReadView readView) {
		this.readView = readView;
		this.index = readView.index;
	}

	@Override
	public void run() {
		ReadViewPager pager = readView.readViewPager;
		pager.slideToUnUseView(-pager.getWidth(), 0, readView.adapter.showCurAnimation(), new Runnable() {
			@Override
			public void run() {
				readView.adapter.pageShownAtIndex(index + 1);
			}
		});
	}
}
