/*
 * Pager adapter backed by a list of views; the page count is the list size, and a page object
 * matches a view only if it is the same instance.
 */
package com.solviro.reader.activity.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
		private List<View> items = new ArrayList<View>();
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return items.size();
		}
		
		
}
