/*
 * Keeps one SQLiteOpenHelper for version 1 of reader.db and hands out its writable database. The
 * first time the file is opened, onCreate builds all six tables. The book and book_history tables
 * share one column list, so BookDao reads and writes both with the same code.
 */
package com.solviro.reader.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solviro.reader.application.ReaderApplication;

/**
 * The app's database: the shelf (book), the reading history (book_history), catalogs
 * (book_content), bookmarks, queued actions (local_msg) and server messages (server_msg).
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String BOOK_COLUMNS = "bookId INTEGER PRIMARY KEY, bookName TEXT, authorId INTEGER, "
			+ "authorName TEXT, introduce TEXT, iconUrlSmall TEXT, finished INTEGER, bookStatus INTEGER, "
			+ "positionInShelf INTEGER, lastChapterId INTEGER, chapterId INTEGER, updateTime INTEGER, "
			+ "showTime TEXT, notifyNum INTEGER, readIime INTEGER, followStatus INTEGER";

	private static DBHelper instance;
	/**
	 * This is the application the helper was built for. getDatabase compares it with the current
	 * ReaderApplication instance to decide whether to build a new helper.
	 */
	private static Context owner;

	private DBHelper(Context context) {
		super(context, "reader.db", null, 1);
	}

	/**
	 * Synchronized, so two threads that ask at once do not build two helpers. getWritableDatabase
	 * opens the file or creates it on first use, and onCreate runs when the file is new.
	 */
	public static synchronized SQLiteDatabase getDatabase() {
		// a new application instance (a new process) opens its own database
		if (instance == null || owner != ReaderApplication.getInstance()) {
			owner = ReaderApplication.getInstance();
			instance = new DBHelper(owner);
		}
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE book (" + BOOK_COLUMNS + ")");
		db.execSQL("CREATE TABLE book_history (" + BOOK_COLUMNS + ")");
		// Keyed by bookId, so each book has one catalog row; BookContentDao's replace relies on
		// that key.
		db.execSQL("CREATE TABLE book_content (bookId INTEGER PRIMARY KEY, content BLOB)");
		// Keyed by bookId as well, so each book keeps at most one bookmark.
		db.execSQL("CREATE TABLE bookmark (bookId INTEGER PRIMARY KEY, chapterId INTEGER, position INTEGER)");
		// AUTOINCREMENT keeps ids rising and never reuses the id of a deleted row.
		db.execSQL("CREATE TABLE local_msg (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, bookId INTEGER, "
				+ "content TEXT, time INTEGER)");
		db.execSQL("CREATE TABLE server_msg (id INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT)");
	}

	/**
	 * SQLiteOpenHelper calls this only when the stored version is lower than the one passed to the
	 * constructor, which is 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
