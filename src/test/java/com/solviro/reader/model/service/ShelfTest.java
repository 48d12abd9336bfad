/*
 * Tests BookService's local shelf: adding, updating, reordering and deleting books, plus per-book
 * notify counts. Each book is built by book(), whose lastChapterName is read back through
 * getIntroduce.
 */
package com.solviro.reader.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.domain.Book;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    /**
     * lastChapterId is id × 10, and updateTime sets the order used by listBookShelf.
     */
    private static JSONObject book(int id, String name, long updateTime) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("author", "A").put("lastChapterId", id * 10)
                .put("lastChapterName", "c" + id).put("updateTime", updateTime);
    }

    @Test
    public void addUpdateAndDelete() throws Exception {
        BookService.addBookToShelf(book(1, "One", 100));
        BookService.addBookToShelf(book(2, "Two", 200));
        assertEquals("One", BookService.getBook(1).getBookName());
        assertEquals("c1", BookService.getBook(1).getIntroduce());

        // A shelf position set beforehand survives updateBookToShelf, while the book's name is
        // replaced.
        BookService.updateBookPositionInShelf(1, 500);
        BookService.updateBookToShelf(book(1, "One again", 300));
        Book one = BookService.getBook(1);
        assertEquals("One again", one.getBookName());
        assertEquals(500, one.getPositionInShelf());

        // updateBook sets the last chapter id and the text returned by getIntroduce.
        BookService.updateBook(1, 77, "c77", 400);
        assertEquals(77, BookService.getBook(1).getLastChapterId());
        assertEquals("c77", BookService.getBook(1).getIntroduce());
        // Shelf ids come back comma-joined. After book 1 is deleted, only "2" is left.
        assertEquals("1,2", BookService.getBookShelfIdsStr());

        BookService.delBook(1);
        assertNull(BookService.getBook(1));
        assertEquals("2", BookService.getBookShelfIdsStr());
        BookService.delBookAll();
        assertEquals(0, BookService.listBookShelf().size());
    }

    @Test
    public void ordersByPositionAndByUpdate() throws Exception {
        BookService.addBookToShelf(book(1, "One", 300));
        BookService.addBookToShelf(book(2, "Two", 100));
        BookService.addBookToShelf(book(3, "Three", 200));
        // Positions are 2→30, 3→20, 1→10. By position, book 2 comes first and book 1 last, so the
        // order is descending.
        BookService.updateBookPositionInShelf(2, 30);
        BookService.updateBookPositionInShelf(3, 20);
        BookService.updateBookPositionInShelf(1, 10);

        List<Book> byPosition = BookService.listBookShelfOrderByPosition();
        assertEquals(2, byPosition.get(0).getBookId());
        assertEquals(1, byPosition.get(2).getBookId());
        // By update time (300, 200, 100), book 1 comes first and book 2 last.
        List<Book> byUpdate = BookService.listBookShelf();
        assertEquals(1, byUpdate.get(0).getBookId());
        assertEquals(2, byUpdate.get(2).getBookId());
    }

    @Test
    public void notifyCountsOnlyForBooksTakingUpdates() throws Exception {
        BookService.addBookToShelf(book(1, "One", 100));
        BookService.addBookToShelf(book(2, "Two", 100));
        // Book 2 is marked READED, so it does not take update notices.
        BookService.updateBookNotify(2, EnumFollowStatus.READED);

        // Book 1 counts the notice without a flag and the one with flag 1, but not the one with
        // flag 0, giving 2.
        BookService.addBookNotify(1, 11);
        BookService.addBookNotify(1, 12, 1);
        BookService.addBookNotify(1, 13, 0);
        // Book 2 stays at 0 because it is READED.
        BookService.addBookNotify(2, 21);
        assertEquals(2, BookService.getBook(1).getNotifyNum());
        assertEquals(0, BookService.getBook(2).getNotifyNum());

        BookService.clearBookNotifyNum(1);
        assertEquals(0, BookService.getBook(1).getNotifyNum());
    }
}
