package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.solviro.reader.widget.ReadFontView;

import java.util.List;

/**
 * Moves the reading settings panel's page dots with its pager: only the dot of the page shown is
 * enabled.
 */
public class ReadPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ReadFontView fontView;

	public ReadPageChangeListener(ReadFontView fontView) {
		this.fontView = fontView;
	}

	@Override
	public void onPageSelected(int position) {
		List dots = ReadFontView.getDotViews(fontView);
		for (int i = 0; i < dots.size(); i++) {
			((View) dots.get(i)).setEnabled(i == position);
		}
	}
}
