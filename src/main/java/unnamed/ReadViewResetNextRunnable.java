package unnamed;

import com.solviro.widget.pager.ReadView;

/**
 * A drag towards the previous page let go without a fling: the previous page slides back out and
 * the page on screen stays.
 */
public class ReadViewResetNextRunnable implements Runnable {

	final ReadView readView;

	public ReadViewResetNextRunnable(ReadView readView) {
		this.readView = readView;
	}

	@Override
	public void run() {
		readView.readViewPager.resetPosition(readView.adapter.showCurAnimation(), readView.adapter.showNextAnimation());
	}
}
