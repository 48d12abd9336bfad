/*
 * Reads, replaces and deletes the book_content row of one bookId through DBHelper's shared
 * database. The content column holds the bytes exactly as given, so encoding and decoding stay
 * with the callers.
 */
package com.solviro.reader.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.model.domain.BookContent;

/**
 * The catalog blob (ChapterProto bytes) of each book, one row per book.
 */
public class BookContentDao {

	public static BookContent getBookContent(int bookId) {
		Cursor c = DBHelper.getDatabase().query("book_content", new String[] { "content" }, "bookId=?",
				new String[] { String.valueOf(bookId) }, null, null, null);
		try {
			// With no row the result is null, not an empty BookContent, so a caller can tell that
			// no catalog was stored.
			if (!c.moveToFirst()) {
				return null;
			}
			BookContent content = new BookContent();
			content.setBookId(bookId);
			content.setContent(c.getBlob(0));
			return content;
		} finally {
			// Closing in finally releases the cursor on the early null return as well.
			c.close();
		}
	}

	public static void setBookContent(BookContent content) {
		ContentValues values = new ContentValues();
		values.put("bookId", content.getBookId());
		values.put("content", content.getContent());
		// CONFLICT_REPLACE makes a save for a bookId that is already stored overwrite its row
		// instead of failing on the primary key.
		DBHelper.getDatabase().insertWithOnConflict("book_content", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void delBookContent(int bookId) {
		DBHelper.getDatabase().delete("book_content", "bookId=?", new String[] { String.valueOf(bookId) });
	}

	public static void delBookContentAll() {
		DBHelper.getDatabase().delete("book_content", null, null);
	}
}
