/*
 * Item-click listener for a book list: the position is turned into a book by the creator's getBook
 * over the stored list, and the book goes to the creator's click listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.util.Book;

import java.util.List;

public class ShelfBookListClickListener implements AdapterView.OnItemClickListener {

	final ShelfViewCreater viewCreater;
	final List books;

	public ShelfBookListClickListener(ShelfViewCreater creater, List list) {
		this.viewCreater = creater;
		this.books = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Book book = viewCreater.getBook(position,books);
		// A null book or an unset click listener means nothing happens on the tap.
		if (book != null && viewCreater.clickListener != null) {
			viewCreater.clickListener.onBookViewItemClick(book);
		}
	}

}
