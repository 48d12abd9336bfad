/*
 * Plain holder of public view references for a book row, with no behaviour.
 */
package com.solviro.reader.activity.read;

import android.widget.ImageView;
import android.widget.TextView;

public class LayoutFactory$CacheHolder {
	    public ImageView imageView,status;
	    public ImageView limitFree;
	    public TextView bookName,introduce,bookAuthor,bookSort,updateTime;
}
