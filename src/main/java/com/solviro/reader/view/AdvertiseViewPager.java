/*
 * A carousel of book adverts built on DisViewpager's looping pages.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;

import java.util.List;

/**
 * 广告轮播：每页一张广告图，没有广告图时用书籍封面
 */
public class AdvertiseViewPager extends DisViewpager {

	public AdvertiseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addBooks(List<Book> books) {
		// true makes each page use the book's imageUrl when it is set, and iconUrlSmall otherwise.
		setBookPages(books, R.layout.layout_advertise_viewpager_item, true);
	}
}
