package com.solviro.reader.util;

/**
 * Server paths (relative to Constants.ANDROID_REQUEST_URL) for a book.
 */
public class NetUtil {

	public static String getBookRelUrl(int bookId) {
		return "/book/" + bookId;
	}

	/** Follow the book; from names the screen that asks. */
	public static String getBookFollowRelUrl(int bookId, String from) {
		return "/book/follow/" + bookId + "?from=" + from;
	}

	public static String getBookUnFollowRelUrl(int bookId, String from) {
		return "/book/follow/" + bookId + "?add=false&from=" + from;
	}

	/** Saves the reading place (chapter and position, see ReadService) on the server. */
	public static String getBookMarkSyncUrl(int bookId, int chapterId, int position) {
		return "/book/" + bookId + "/bookmark?chapterId=" + chapterId + "&position=" + position;
	}
}
