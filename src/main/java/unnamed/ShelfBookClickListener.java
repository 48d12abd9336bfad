/*
 * Opens a tapped shelf book by passing its bookId to the adapter fragment's openBook. The view
 * argument is ignored, and the id is not checked.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter$OnBookClickListener;
import com.solviro.reader.activity.home.adapter.ShelfArrayAdpter;
import com.solviro.reader.util.Book;

public class ShelfBookClickListener implements BookRecyclerAdapter$OnBookClickListener{

    final ShelfArrayAdpter adapter;

    public ShelfBookClickListener(ShelfArrayAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view, Book book) {
        ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
    }
}
