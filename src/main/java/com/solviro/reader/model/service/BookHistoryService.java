/*
 * Keeps the book_history table through DBHelper and BookDao; each write stamps the current time on
 * the Book before it is stored, and reads sort by that stored time.
 */
package com.solviro.reader.model.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.dao.DBHelper;
import com.solviro.reader.model.domain.Book;

import java.util.List;

/**
 * The books read, each once, with the time it was last read (readIime).
 */
public class BookHistoryService {

	public static void addOrUpdateHistory(Book book) {
		// Sets the time on the caller's Book before toValues, so both the stored row and the
		// passed object carry it.
		book.setReadTime(System.currentTimeMillis());
		ContentValues values = BookDao.toValues(book);
		// CONFLICT_REPLACE swaps out any row that clashes on a table constraint instead of
		// failing.
		DBHelper.getDatabase().insertWithOnConflict("book_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Latest read first. */
	public static List<Book> listBookHistory() {
		return BookDao.listBooks("book_history", "readIime DESC");
	}

	public static void delHistoryAll() {
		// A null where clause deletes every row.
		DBHelper.getDatabase().delete("book_history", null, null);
	}

	public static Book getBook(int bookId) {
		return BookDao.getBook("book_history", bookId);
	}
}
