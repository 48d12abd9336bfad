/*
 * Callback for a click on one book, given the clicked view and its Book.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.util.Book;

public interface BookClickListener {
	void onBookClick(View view, Book book);
}
