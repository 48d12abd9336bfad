package com.solviro.reader.model.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.dao.DBHelper;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The shelf: the books the user follows, their order, update notices and follow state.
 */
public class BookService {

	private static final String TAG = "BookService";

	/**
	 * A book from the server's JSON ("id", "name", "author", ...). Where "lastChapterName" is
	 * given it becomes the introduce text, which the shelf and history show as the latest
	 * chapter. Null for null.
	 */
	public static Book getBook(JSONObject json) {
		if (json == null) {
			return null;
		}
		Book book = new Book();
		book.setBookId(JsonUtil.getInt(json, "id"));
		book.setBookName(JsonUtil.getString(json, "name"));
		book.setAuthorId(JsonUtil.getInt(json, "authorId"));
		book.setAuthorName(JsonUtil.getString(json, "author"));
		String lastChapterName = JsonUtil.getString(json, "lastChapterName");
		book.setIntroduce(lastChapterName.length() > 0 ? lastChapterName : JsonUtil.getString(json, "introduce"));
		book.setIconUrlSmall(JsonUtil.getString(json, "iconUrlSmall"));
		book.setFinished(JsonUtil.getInt(json, "finished"));
		book.setBookStatus(JsonUtil.getInt(json, "bookStatus"));
		book.setLastChapterId(JsonUtil.getInt(json, "lastChapterId"));
		book.setUpdateTime(JsonUtil.getLong(json, "updateTime"));
		book.setShowTime(JsonUtil.getString(json, "showTime"));
		return book;
	}

	public static Book getBook(int bookId) {
		return BookDao.getBook(bookId);
	}

	/** Adds the book at the front of the shelf, as the shelf shows a book that comes in. */
	public static void addBookToShelf(JSONObject json) {
		Book book = getBook(json);
		if (book != null) {
			book.setPositionInShelf(System.currentTimeMillis());
			db().insertWithOnConflict("book", null, BookDao.toValues(book), SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	public static void updateBookToShelf(JSONObject json) {
		Book book = getBook(json);
		if (book != null) {
			updateBook(book);
		}
	}

	/** Inserts the book or replaces every stored field of it. */
	public static void addOrUpdateBook(Book book) {
		db().insertWithOnConflict("book", null, BookDao.toValues(book), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Updates what the server says of the book; shelf position, notices and follow state stay. */
	public static void updateBook(Book book) {
		ContentValues values = BookDao.toValues(book);
		values.remove("positionInShelf");
		values.remove("notifyNum");
		values.remove("followStatus");
		values.remove("readIime");
		values.remove("chapterId");
		update(book.getBookId(), values);
	}

	/** Sets the book's latest chapter. */
	public static void updateBook(int bookId, int chapterId, String name, long time) {
		ContentValues values = new ContentValues();
		values.put("lastChapterId", chapterId);
		values.put("introduce", name);
		values.put("updateTime", time);
		values.put("showTime", DateUtils.format(new Date(time), "yyyy-MM-dd HH:mm"));
		update(bookId, values);
	}

	public static void delBook(int bookId) {
		db().delete("book", "bookId=?", new String[] { String.valueOf(bookId) });
	}

	public static void delBookAll() {
		db().delete("book", null, null);
	}

	/** The shelf, latest updated first. */
	public static List<Book> listBookShelf() {
		return BookDao.listBooks("book", "updateTime DESC");
	}

	/** The shelf in the user's order: highest position first. */
	public static List<Book> listBookShelfOrderByPosition() {
		return BookDao.listBooks("book", "positionInShelf DESC");
	}

	public static List<Integer> listBookShelfIds() {
		List<Integer> ids = new ArrayList<Integer>();
		Cursor c = db().query("book", new String[] { "bookId" }, null, null, null, null, "bookId");
		try {
			while (c.moveToNext()) {
				ids.add(c.getInt(0));
			}
		} finally {
			c.close();
		}
		return ids;
	}

	/** The shelf's ids in ascending order joined by ",", e.g. "3,8,15"; "" for an empty shelf. */
	public static String getBookShelfIdsStr() {
		StringBuilder sb = new StringBuilder();
		for (Integer id : listBookShelfIds()) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(id);
		}
		return sb.toString();
	}

	public static void updateBookPositionInShelf(int bookId, long position) {
		ContentValues values = new ContentValues();
		values.put("positionInShelf", position);
		update(bookId, values);
	}

	public static void addBookNotify(int bookId, int chapterId) {
		addBookNotify(bookId, chapterId, 1);
	}

	/** Adds num new chapters to the book's notice count, unless the book does not take updates. */
	public static void addBookNotify(int bookId, int chapterId, int num) {
		LogUtil.logd(TAG, "addBookNotify bookId=" + bookId + " chapterId=" + chapterId + " num=" + num);
		db().execSQL("UPDATE book SET notifyNum = notifyNum + ? WHERE bookId = ? AND followStatus = ?", new Object[] {
				num, bookId, EnumFollowStatus.NORMAL.getValue() });
	}

	public static void clearBookNotifyNum(int bookId) {
		ContentValues values = new ContentValues();
		values.put("notifyNum", 0);
		update(bookId, values);
	}

	public static void updateBookNotify(int bookId, EnumFollowStatus status) {
		ContentValues values = new ContentValues();
		values.put("followStatus", status.getValue());
		update(bookId, values);
	}

	private static void update(int bookId, ContentValues values) {
		db().update("book", values, "bookId=?", new String[] { String.valueOf(bookId) });
	}

	private static SQLiteDatabase db() {
		return DBHelper.getDatabase();
	}
}
