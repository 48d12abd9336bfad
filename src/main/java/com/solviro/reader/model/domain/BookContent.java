/*
 * Pairs a book id with a byte array through plain getters and setters.
 */
package com.solviro.reader.model.domain;

/**
 * A book's catalog as ChapterProto bytes.
 */
public class BookContent {
	private int bookId;
	private byte[] content;

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		// Keeps the array reference itself, not a copy.
		this.content = content;
	}
}
