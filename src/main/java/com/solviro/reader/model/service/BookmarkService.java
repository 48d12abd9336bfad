/*
 * Reads, writes and deletes rows of the bookmark table, keyed by bookId, each holding a chapter id
 * and a text position.
 */
package com.solviro.reader.model.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.model.dao.DBHelper;
import com.solviro.reader.model.domain.Bookmark;

/**
 * One bookmark per book: the chapter and the position in it.
 */
public class BookmarkService {

	public static Bookmark getBookmark(int bookId) {
		Cursor c = DBHelper.getDatabase().query("bookmark", new String[] { "chapterId", "position" }, "bookId=?",
				new String[] { String.valueOf(bookId) }, null, null, null);
		try {
			// Columns come back in projection order, so 0 is chapterId and 1 is position; null
			// when the book has no row.
			return c.moveToFirst() ? new Bookmark(bookId, c.getInt(0), c.getInt(1)) : null;
		} finally {
			// Closes the cursor whether a Bookmark is built or an exception is thrown.
			c.close();
		}
	}

	public static void updateBookmark(int bookId, int chapterId, int position) {
		ContentValues values = new ContentValues();
		values.put("bookId", bookId);
		values.put("chapterId", chapterId);
		values.put("position", position);
		// CONFLICT_REPLACE replaces any row that clashes on a table constraint instead of failing.
		DBHelper.getDatabase().insertWithOnConflict("bookmark", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static void delBookmark(int bookId) {
		DBHelper.getDatabase().delete("bookmark", "bookId=?", new String[] { String.valueOf(bookId) });
	}
}
