package unnamed;

import com.solviro.widget.pager.ReadView;

/**
 * A drag towards the next page let go without a fling: the page on screen slides back in place
 * over the next one.
 */
public class ReadViewResetPrevRunnable implements Runnable {

	final ReadView readView;

	public ReadViewResetPrevRunnable(ReadView readView) {
		this.readView = readView;
	}

	@Override
	public void run() {
		readView.readViewPager.resetPosition(readView.adapter.showCurAnimation(), readView.adapter.showNextAnimation());
	}
}
