/*
 * A serializable bean holding the sixteen stored columns of a shelf or history row, plus the
 * checked mark, which is not stored. BookDao copies each stored field in and out by column name.
 * The getters and setters only read and write their field.
 */
package com.solviro.reader.model.domain;

import java.io.Serializable;

/**
 * A book as the shelf and the reading history keep it. checked is only the shelf's edit-mode mark
 * and is not stored.
 */
public class Book implements Serializable {
	/**
	 * The primary key of both the book and book_history tables; ShareBookListener turns it into
	 * the share key.
	 */
	private int bookId;
	private String bookName;
	private int authorId;
	private String authorName;
	private String introduce;
	/**
	 * ShareBookListener loads this URL as the cover for the WeChat thumbnails when it has no book
	 * JSON.
	 */
	private String iconUrlSmall;
	private int finished;
	// -1 marks a book the server no longer offers
	private int bookStatus;
	/**
	 * positionInShelf, updateTime and readTime are longs, which fit SQLite's 64-bit INTEGER
	 * columns.
	 */
	private long positionInShelf;
	private int lastChapterId;
	private int chapterId;
	private long updateTime;
	private String showTime;
	private int notifyNum;
	private long readTime;
	/**
	 * Held as a byte; a value read as an int from the database must be cast, as readBook does.
	 */
	private byte followStatus;
	/**
	 * Neither readBook nor toValues touches this field, so a Book loaded from the database always
	 * has it false.
	 */
	private boolean checked;

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getAuthorId() {
		return authorId;
	}

	public void setAuthorId(int authorId) {
		this.authorId = authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getIconUrlSmall() {
		return iconUrlSmall;
	}

	public void setIconUrlSmall(String iconUrlSmall) {
		this.iconUrlSmall = iconUrlSmall;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public int getBookStatus() {
		return bookStatus;
	}

	public void setBookStatus(int bookStatus) {
		this.bookStatus = bookStatus;
	}

	public long getPositionInShelf() {
		return positionInShelf;
	}

	public void setPositionInShelf(long positionInShelf) {
		this.positionInShelf = positionInShelf;
	}

	public int getLastChapterId() {
		return lastChapterId;
	}

	public void setLastChapterId(int lastChapterId) {
		this.lastChapterId = lastChapterId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public int getNotifyNum() {
		return notifyNum;
	}

	public void setNotifyNum(int notifyNum) {
		this.notifyNum = notifyNum;
	}

	public long getReadTime() {
		return readTime;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	public byte getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(byte followStatus) {
		this.followStatus = followStatus;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
