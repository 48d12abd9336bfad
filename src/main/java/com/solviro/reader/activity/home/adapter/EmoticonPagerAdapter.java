package com.solviro.reader.activity.home.adapter;

import android.view.View;

import com.solviro.reader.activity.read.FontViewPagerAdapter;

import java.util.List;

/**
 * Pages of the emoticon panel: one grid view per page, as FontViewPagerAdapter pages its views.
 */
public class EmoticonPagerAdapter extends FontViewPagerAdapter {

	public EmoticonPagerAdapter(List<View> views) {
		super(views);
	}
}
