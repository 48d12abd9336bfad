/*
 * Maps a tapped item position to a book with the creator's getBook over the list held since
 * construction, and forwards that book to the creator's click listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.util.Book;

import java.util.List;

public class ShelfBookPanelClickListener implements AdapterView.OnItemClickListener {

	final ShelfViewCreater viewCreater;
	final List books;

	public ShelfBookPanelClickListener(ShelfViewCreater creater, List list) {
		this.viewCreater = creater;
		this.books = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Book book = viewCreater.getBook(position,books);
		// The tap is ignored when the lookup gives null or no click listener has been set.
		if (book != null && viewCreater.clickListener != null) {
			viewCreater.clickListener.onBookViewItemClick(book);
		}
	}
	
}
