/*
 * Extends SerOnItemClickListener and resolves the tapped position with the creator's one-argument
 * getBook, which takes no list from this class, then forwards the book to the creator's click
 * listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.home.SerOnItemClickListener;
import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.util.Book;

public class ShelfItemClickListener extends SerOnItemClickListener {

	final ShelfViewCreater viewCreater;

	public ShelfItemClickListener(ShelfViewCreater creater) {
		this.viewCreater = creater;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Book book = viewCreater.getBook(position);
		// Null book or unset listener: the click is dropped.
		if (book != null && viewCreater.clickListener != null) {
			viewCreater.clickListener.onBookViewItemClick(book);
		}
	}
}
