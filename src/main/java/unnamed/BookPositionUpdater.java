/*
 * Runnable that writes one book's new shelf position through BookService and prints how many
 * milliseconds the write took. The book id and the position are fixed at construction, so each
 * instance performs exactly one update.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;
import com.solviro.reader.model.service.BookService;

import java.util.Calendar;

public class BookPositionUpdater implements Runnable {
    final ShelfBookAdapter adapter;
    final int bookId;
    final long newPosition;

    public BookPositionUpdater(ShelfBookAdapter shelfBookAdapter, int bookId, long newPosition) {
        this.adapter = shelfBookAdapter;
        this.bookId = bookId;
        this.newPosition = newPosition;
    }

    @Override
    public void run() {
        // Wall-clock stamps are taken on either side of the write, and their difference is the
        // logged duration; for example, stamps of 1000 and 1012 log 12 ms.
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        BookService.updateBookPositionInShelf(this.bookId, this.newPosition);
        long timeInMillis2 = Calendar.getInstance().getTimeInMillis();
        System.out.println("--->更新本地图书位置，bookId=" + this.bookId + ",newPosition=" + this.newPosition + "，耗时" + (timeInMillis2 - timeInMillis) + "毫秒");
    }
}
