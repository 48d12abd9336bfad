/*
 * Item-click listener that looks up the tapped book via the creator's getBook and the stored list,
 * then sends it to the creator's click listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.util.Book;

import java.util.List;

public class ShelfBookShelfClickListener implements AdapterView.OnItemClickListener {

	final ShelfViewCreater viewCreater;
	final List books;

	public ShelfBookShelfClickListener(ShelfViewCreater creater, List list) {
		this.viewCreater = creater;
		this.books = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Book book = viewCreater.getBook(position,books);
		// Without a book from the lookup or a registered click listener, the tap has no effect.
		if (book != null && viewCreater.clickListener != null) {
			viewCreater.clickListener.onBookViewItemClick(book);
		}
	}

}
