/*
 * Item-click listener that turns a tapped position into a book through the creator's getBook over
 * the list given at construction, then hands that book to the creator's click listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.util.Book;

import java.util.List;

public class ShelfBookGridClickListener implements AdapterView.OnItemClickListener {

	final ShelfViewCreater viewCreater;
	final List books;

	public ShelfBookGridClickListener(ShelfViewCreater creater, List list) {
		this.viewCreater = creater;
		this.books = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Book book = viewCreater.getBook(position,books);
		// A null book from the lookup, or no click listener set, ends the tap without effect.
		if (book != null && viewCreater.clickListener != null) {
			viewCreater.clickListener.onBookViewItemClick(book);
		}
	}

}
