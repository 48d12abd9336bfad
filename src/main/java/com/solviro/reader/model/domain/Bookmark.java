package com.solviro.reader.model.domain;

/**
 * Where a book was left: the chapter and the text position in it (see ReadService).
 */
public class Bookmark {
	private int bookId;
	private int chapterId;
	private int position;

	public Bookmark(int bookId, int chapterId, int position) {
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.position = position;
	}

	public int getBookId() {
		return bookId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public int getPosition() {
		return position;
	}
}
