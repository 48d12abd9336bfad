/*
 * Callback that receives the pager's current page index on a single tap.
 */
package com.solviro.reader.activity.home;

public interface TopViewPager$onSimpleClickListener {
		public void setOnSimpleClickListenr(int position);
	}
