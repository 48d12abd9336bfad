package unnamed;

import com.solviro.widget.pager.ReadView;
import com.solviro.widget.pager.ReadViewPager;

/**
 * Turns to the previous page drawn by ReadView.showPage (tap or key): that page slides in from the
 * left when slideSchedule is set, with showAnim pushing the page on screen to the right, and the
 * adapter is told the new index.
 */
public class ReadViewShowPrevPageRunnable implements Runnable {

	final ReadView readView;
	final boolean slideSchedule;
	final boolean showAnim;
	final int index;

	public ReadViewShowPrevPageRunnable(ReadView readView, boolean slideSchedule, boolean showAnim, int index) {
		this.readView = readView;
		this.slideSchedule = slideSchedule;
		this.showAnim = showAnim;
		this.index = index;
	}

	@Override
	public void run() {
		ReadViewPager pager = readView.readViewPager;
		int width = pager.getWidth();
		pager.moveViews(0, -width);
		pager.slideToUnUseView(showAnim ? width : 0, 0, slideSchedule, new Runnable() {
			@Override
			public void run() {
				readView.adapter.pageShownAtIndex(index - 1);
			}
		});
	}
}
