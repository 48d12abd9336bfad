/*
 * Loads shelf data for the grid away from the UI thread. loadShelf queues a ShelfLoadTask on a
 * single-thread executor, so requests run one at a time in the order they were made.
 * reloadShelfFromDB reads the shelf ordered by position into bookShelf. Any book without a
 * positive position is given its update time as its position and saved, and the list is read again
 * if any book was changed.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShelfLoader {
    private ExecutorService executor;
    List<Book> bookShelf;
    final ShelfFragmentGrid grid;

    public ShelfLoader(ShelfFragmentGrid shelfFragmentGrid) {
        this.grid = shelfFragmentGrid;
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * The executor is recreated on demand if the field has been set to null.
     */
    private ExecutorService getExecutor() {
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        return this.executor;
    }

    public void loadShelf(boolean clean, int loadType) {
        // When no book is given, the book id defaults to 0.
        loadShelf(clean, loadType, 0);
    }

    public void loadShelf(boolean clean, int loadType, int bookId) {
        getExecutor().execute(new ShelfLoadTask(this, clean, loadType, bookId));
    }

    final void reloadShelfFromDB() {
        this.bookShelf = BookService.listBookShelfOrderByPosition();
        System.out.println("--->首次从数据库查找书架数据，按顺序排");
        System.out.println("reloadShelfFromDB,shelfSize=" + this.bookShelf.size());
        try {
            // The method pauses 100 ms; an interruption is only printed, and the method carries
            // on.
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        boolean hasPositionZero = false;
        for (int i = 0; i < this.bookShelf.size(); i++) {
            Book book = this.bookShelf.get(i);
            // A position of zero or less counts as unset. For example, a book with position 0 and
            // update time 1500 gets position 1500 and is saved.
            if (book.getPositionInShelf() <= 0) {
                book.setPositionInShelf(book.getUpdateTime());
                BookService.addOrUpdateBook(book);
                hasPositionZero = true;
                System.out.println("-->发现没有设置位置的书籍" + book.getBookId() + "，并赋值" + book.getUpdateTime());
            }
        }
        // The list is read again only when a position was written, so its order reflects the new
        // values.
        if (hasPositionZero) {
            System.out.println("--->重新从数据库查找书架数据，按顺序排");
            this.bookShelf = BookService.listBookShelfOrderByPosition();
        }
    }
}
