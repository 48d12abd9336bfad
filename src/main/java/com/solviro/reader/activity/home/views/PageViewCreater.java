package com.solviro.reader.activity.home.views;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.solviro.reader.util.BaseShelf;

import java.util.List;

/**
 * Fills a page container with one view per shelf, in list order, each built by ShelfViewCreater
 * from the shelf's own layoutId.
 */
public class PageViewCreater {
	private FragmentActivity activity;
	private List<BaseShelf> shelfList;
	private LinearLayout pageContainer;
	private ShelfViewCreater$ShelfViewClickListener clickListener;

	public PageViewCreater(FragmentActivity activity, List<BaseShelf> shelfList, LinearLayout pageContainer,
			ShelfViewCreater$ShelfViewClickListener clickListener) {
		this.activity = activity;
		this.shelfList = shelfList;
		this.pageContainer = pageContainer;
		this.clickListener = clickListener;
	}

	/**
	 * Replaces the container's views. Shelves whose layout is unknown give no view and are left
	 * out.
	 */
	public void createView() {
		pageContainer.removeAllViews();
		for (BaseShelf shelf : shelfList) {
			View shelfView = new ShelfViewCreater(activity, shelf, null, clickListener).createView();
			if (shelfView != null) {
				pageContainer.addView(shelfView);
			}
		}
	}
}
