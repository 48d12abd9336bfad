/*
 * Resolves a tapped adapter position to a book using the creator's getBook and the list passed in
 * when the listener was built, and passes the result to the creator's click listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.util.Book;

import java.util.List;

public class ShelfBookItemClickListener implements AdapterView.OnItemClickListener {

    final ShelfViewCreater viewCreater;
    final List books;

    public ShelfBookItemClickListener(ShelfViewCreater creater, List list) {
        this.viewCreater = creater;
        this.books = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Book book = viewCreater.getBook(position, books);
        // If the lookup returns null or no listener is registered, the tap is dropped silently.
        if (book != null && viewCreater.clickListener != null) {
            viewCreater.clickListener.onBookViewItemClick(book);
        }
    }

}
