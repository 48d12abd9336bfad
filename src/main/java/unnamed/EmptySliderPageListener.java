/*
 * Page-change listener for the slider whose scroll, state and selection callbacks all have empty
 * bodies, so page changes reach it without any effect on the shelf view.
 */
package unnamed;

import com.daimajia.slider.library.Tricks.ViewPagerEx.OnPageChangeListener;
import com.solviro.reader.activity.home.views.ShelfViewCreater;

public class EmptySliderPageListener implements OnPageChangeListener {
	final ShelfViewCreater viewCreater;

	public EmptySliderPageListener(ShelfViewCreater creater) {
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
	}
}
