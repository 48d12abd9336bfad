/*
 * Book click handler used by layout-4 recycler grids; it opens the clicked book by passing its id
 * to the factory's open-book holder.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.LayoutFactory;
import com.solviro.reader.util.Book;

class ShelfGridBookClickListener implements BookClickListener{
    final ShelfLayoutAdapter adapter;
    ShelfGridBookClickListener(final ShelfLayoutAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onBookClick(View view, Book book) {
        LayoutFactory.getOpenBookHolder(adapter.factory).openBook(book.bookId);
    }
}
