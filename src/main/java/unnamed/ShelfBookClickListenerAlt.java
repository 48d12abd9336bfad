/*
 * Behaves the same as ShelfBookClickListener: a tapped book's bookId goes straight to the adapter
 * fragment's openBook, and the view argument is unused.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter$OnBookClickListener;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.Book;

public class ShelfBookClickListenerAlt implements BookRecyclerAdapter$OnBookClickListener{

    final ShelfArrayAdpter adapter;

    public ShelfBookClickListenerAlt(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view, Book book) {
        ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
    }
}
