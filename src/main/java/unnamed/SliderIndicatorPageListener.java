/*
 * Keeps the slider's dot indicators in step with the selected page; only selection is handled, the
 * scroll callbacks are empty.
 */
package unnamed;

import android.view.View;

import com.daimajia.slider.library.Tricks.ViewPagerEx.OnPageChangeListener;
import com.solviro.reader.activity.home.views.ShelfViewCreater;

public class SliderIndicatorPageListener implements OnPageChangeListener {
	final ShelfViewCreater viewCreater;

	public SliderIndicatorPageListener(ShelfViewCreater creater) {
		this.viewCreater = creater;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Every dot is disabled first, then the one at the page index wrapped by the dot count is
		// enabled, so page 5 with 3 dots enables dot 2 and just one dot stays enabled.
		for (int i = 0; i < ShelfViewCreater.getDotViews(viewCreater).size(); i++) {
			((View) ShelfViewCreater.getDotViews(viewCreater).get(i)).setEnabled(false);
		}
		((View) ShelfViewCreater.getDotViews(viewCreater).get(position % ShelfViewCreater.getDotViews(viewCreater).size())).setEnabled(true);
	}

}
