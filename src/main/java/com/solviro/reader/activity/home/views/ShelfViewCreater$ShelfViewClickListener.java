/*
 * Callback contract through which a shelf view reports taps on a book, a download link, a shelf's
 * more button or a web link.
 */
package com.solviro.reader.activity.home.views;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

public abstract interface ShelfViewCreater$ShelfViewClickListener
{
  public abstract void onBookViewItemClick(Book book);
  
  public abstract void onDowLoadApkViewClick(String url);
  
  public abstract void onMoreViewClick(BaseShelf shelf);
  
  public abstract void onOpenWebViewClick(String url);
}
