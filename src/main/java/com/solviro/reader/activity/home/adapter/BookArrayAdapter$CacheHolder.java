/*
 * Holds one row's child views, looked up once when the row is inflated, so a recycled row needs no
 * further findViewById calls.
 */
package com.solviro.reader.activity.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BookArrayAdapter$CacheHolder {
	public ImageView imageView;
	public TextView bookName;
	public TextView bookAuthor;
	public ImageView status;
	public TextView bookSort;
	public TextView updateTime;
	public TextView introduce;
	public ImageView limitFree; // 限免
}
