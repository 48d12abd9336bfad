/*
 * Supplies a ViewPager with a fixed list of prebuilt page views. Each page is added to the
 * container when shown and removed when dropped, and the view itself is the key the pager tracks.
 */
package com.solviro.reader.activity.read;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the reading settings panel: one view per page, in list order.
 */
public class FontViewPagerAdapter extends PagerAdapter {

	private final List<View> pages;

	public FontViewPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in the list so a later instantiateItem can add the same
		// instance again.
		container.removeView((View) object);
	}
}
