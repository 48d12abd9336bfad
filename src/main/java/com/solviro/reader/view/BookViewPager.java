/*
 * A carousel of book covers with titles built on DisViewpager's looping pages.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;

import java.util.List;

/**
 * 书籍轮播：每页一本书的封面和书名
 */
public class BookViewPager extends DisViewpager {

	public BookViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addBooks(List<Book> books) {
		// false makes each page use iconUrlSmall and ignore any imageUrl the book has.
		setBookPages(books, R.layout.layout_book_viewpager_item, false);
	}
}
