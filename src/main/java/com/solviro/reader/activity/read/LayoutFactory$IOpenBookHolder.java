/*
 * Callback contract for opening a book by its id.
 */
package com.solviro.reader.activity.read;

public interface LayoutFactory$IOpenBookHolder {
	public void openBook(int bookId) ;
}
