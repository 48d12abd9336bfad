/*
 * Tests the local bookmark and reading-history services. A book has one bookmark, and each update
 * replaces it. History holds each book once, most recently added first, and can be cleared
 * entirely.
 */
package com.solviro.reader.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryTest {

    @Test
    public void bookmarkRoundTrip() {
        // Book 5 starts with no bookmark. The second update replaces the first, including a
        // position of 0.
        assertNull(BookmarkService.getBookmark(5));
        BookmarkService.updateBookmark(5, 51, 120);
        BookmarkService.updateBookmark(5, 52, 0);
        Bookmark mark = BookmarkService.getBookmark(5);
        assertEquals(52, mark.getChapterId());
        assertEquals(0, mark.getPosition());
        BookmarkService.delBookmark(5);
        assertNull(BookmarkService.getBookmark(5));
    }

    @Test
    public void historyKeepsEachBookOnceLatestFirst() throws Exception {
        Book a = new Book();
        a.setBookId(1);
        a.setBookName("A");
        Book b = new Book();
        b.setBookId(2);
        b.setBookName("B");
        BookHistoryService.addOrUpdateHistory(a);
        // The short sleeps keep the three history updates a few milliseconds apart, so their order
        // in time is unambiguous.
        Thread.sleep(5);
        BookHistoryService.addOrUpdateHistory(b);
        Thread.sleep(5);
        // Adding book A again moves it to the front instead of adding a second entry.
        BookHistoryService.addOrUpdateHistory(a);

        List<Book> history = BookHistoryService.listBookHistory();
        assertEquals(2, history.size());
        assertEquals(1, history.get(0).getBookId());
        assertEquals("B", BookHistoryService.getBook(2).getBookName());

        BookHistoryService.delHistoryAll();
        assertEquals(0, BookHistoryService.listBookHistory().size());
    }
}
