/*
 * Forwards a tap on a book in the recycler adapter to the shelf creator's click listener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter$OnBookClickListener;
import com.solviro.reader.activity.home.views.ShelfViewCreater;
import com.solviro.reader.util.Book;

public class RecyclerBookClickListener implements BookRecyclerAdapter$OnBookClickListener {

    final ShelfViewCreater viewCreater;

    public RecyclerBookClickListener(ShelfViewCreater creater) {
        this.viewCreater = creater;
    }

    @Override
    public void onClick(View view, Book book) {
        // The adapter supplies the book directly, so no position lookup happens; a null book or an
        // unset listener makes the tap do nothing.
        if (book != null && viewCreater.clickListener != null) {
            viewCreater.clickListener.onBookViewItemClick(book);
        }
    }
}
