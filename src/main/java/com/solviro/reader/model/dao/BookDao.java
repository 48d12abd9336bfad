/*
 * Maps rows of the book and book_history tables to Book objects and back. readBook and toValues
 * name the same sixteen columns, so a column added to DBHelper's BOOK_COLUMNS must be added to
 * both. The checked mark is in neither of them. Each read closes its cursor in a finally block.
 * toValues only builds the values; the caller chooses the table and whether to insert or update.
 */
package com.solviro.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.solviro.reader.model.domain.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the shelf table (book) and of book_history, which has the same columns.
 */
public class BookDao {

	/** The shelf's book, or null when it is not on the shelf. */
	public static Book getBook(int bookId) {
		return getBook("book", bookId);
	}

	/**
	 * Works on either table because both share BOOK_COLUMNS. bookId is the primary key, so at most
	 * one row matches, and the id is bound as an argument.
	 */
	public static Book getBook(String table, int bookId) {
		Cursor c = DBHelper.getDatabase().query(table, null, "bookId=?", new String[] { String.valueOf(bookId) },
				null, null, null);
		try {
			return c.moveToFirst() ? readBook(c) : null;
		} finally {
			c.close();
		}
	}

	/** Every row of table in the given order. */
	public static List<Book> listBooks(String table, String orderBy) {
		List<Book> books = new ArrayList<Book>();
		// orderBy is used as the ORDER BY clause; with null, SQLite returns the rows in no defined
		// order.
		Cursor c = DBHelper.getDatabase().query(table, null, null, null, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				books.add(readBook(c));
			}
		} finally {
			c.close();
		}
		return books;
	}

	/**
	 * Columns are found by name, so the order of BOOK_COLUMNS does not matter here, but each name
	 * must match the schema exactly.
	 */
	private static Book readBook(Cursor c) {
		Book book = new Book();
		book.setBookId(c.getInt(c.getColumnIndex("bookId")));
		book.setBookName(c.getString(c.getColumnIndex("bookName")));
		book.setAuthorId(c.getInt(c.getColumnIndex("authorId")));
		book.setAuthorName(c.getString(c.getColumnIndex("authorName")));
		book.setIntroduce(c.getString(c.getColumnIndex("introduce")));
		book.setIconUrlSmall(c.getString(c.getColumnIndex("iconUrlSmall")));
		book.setFinished(c.getInt(c.getColumnIndex("finished")));
		book.setBookStatus(c.getInt(c.getColumnIndex("bookStatus")));
		book.setPositionInShelf(c.getLong(c.getColumnIndex("positionInShelf")));
		book.setLastChapterId(c.getInt(c.getColumnIndex("lastChapterId")));
		book.setChapterId(c.getInt(c.getColumnIndex("chapterId")));
		book.setUpdateTime(c.getLong(c.getColumnIndex("updateTime")));
		book.setShowTime(c.getString(c.getColumnIndex("showTime")));
		book.setNotifyNum(c.getInt(c.getColumnIndex("notifyNum")));
		// The column name readIime is spelled the same way in BOOK_COLUMNS and in toValues, and it
		// must stay identical in all three places.
		book.setReadTime(c.getLong(c.getColumnIndex("readIime")));
		// followStatus is stored as an INTEGER and narrowed back to a byte.
		book.setFollowStatus((byte) c.getInt(c.getColumnIndex("followStatus")));
		return book;
	}

	public static ContentValues toValues(Book book) {
		ContentValues values = new ContentValues();
		values.put("bookId", book.getBookId());
		values.put("bookName", book.getBookName());
		values.put("authorId", book.getAuthorId());
		values.put("authorName", book.getAuthorName());
		values.put("introduce", book.getIntroduce());
		values.put("iconUrlSmall", book.getIconUrlSmall());
		values.put("finished", book.getFinished());
		values.put("bookStatus", book.getBookStatus());
		values.put("positionInShelf", book.getPositionInShelf());
		values.put("lastChapterId", book.getLastChapterId());
		values.put("chapterId", book.getChapterId());
		values.put("updateTime", book.getUpdateTime());
		values.put("showTime", book.getShowTime());
		values.put("notifyNum", book.getNotifyNum());
		values.put("readIime", book.getReadTime());
		// followStatus is put as a byte and read back with getInt in readBook.
		values.put("followStatus", book.getFollowStatus());
		return values;
	}
}
