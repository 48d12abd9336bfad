/*
 * Runnable that, for one book, clears its notify count through BookService. It then stores the
 * current time as the book's position in the grid's shelf adapter and finally asks the grid to
 * reload the shelf from the database.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.model.service.BookService;

import java.util.Calendar;

public class BookNotifyRunnable implements Runnable {
    final ShelfFragmentGrid grid;
    final int bookId;

    public BookNotifyRunnable(ShelfFragmentGrid shelfFragmentGrid, int i) {
        this.grid = shelfFragmentGrid;
        this.bookId = i;
    }

    @Override
    public void run() {
        BookService.clearBookNotifyNum(this.bookId);
        // The position is the current epoch time in milliseconds, so a later run gives a larger
        // value than an earlier one.
        ShelfFragmentGrid.getShelfAdapter(this.grid).savePosition(this.bookId, Calendar.getInstance().getTimeInMillis());
        this.grid.reloadShelfFromDB(true, 1);
    }
}
