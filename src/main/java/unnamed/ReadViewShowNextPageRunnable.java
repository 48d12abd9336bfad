package unnamed;

import com.solviro.widget.pager.ReadView;
import com.solviro.widget.pager.ReadViewPager;

/**
 * Turns to the next page drawn by ReadView.showPage (tap or key): the page on screen slides out to
 * the left when slideSchedule is set, with showAnim the next page slides in beside it, and the
 * adapter is told the new index.
 */
public class ReadViewShowNextPageRunnable implements Runnable {

	final ReadView readView;
	final boolean slideSchedule;
	final boolean showAnim;
	final int index;

	public ReadViewShowNextPageRunnable(ReadView readView, boolean slideSchedule, boolean showAnim, int index) {
		this.readView = readView;
		this.slideSchedule = slideSchedule;
		this.showAnim = showAnim;
		this.index = index;
	}

	@Override
	public void run() {
		ReadViewPager pager = readView.readViewPager;
		int width = pager.getWidth();
		pager.moveViews(0, showAnim ? width : 0);
		pager.slideToUnUseView(-width, 0, slideSchedule, new Runnable() {
			@Override
			public void run() {
				readView.adapter.pageShownAtIndex(index + 1);
			}
		});
	}
}
