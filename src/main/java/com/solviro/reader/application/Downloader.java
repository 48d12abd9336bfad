package com.solviro.reader.application;

/**
 * One queued download of the download managers: a chapter of a book (chapterId above 0) or a
 * whole book (chapterId 0). index/count number the chapter within its book's free chapters, and
 * lastChapter marks the book's last queued chapter.
 */
public class Downloader {

	public int bookId;

	public int chapterId;

	public int index;

	public int count;

	public boolean lastChapter;

	public Downloader(int bookId, int chapterId) {
		this.bookId = bookId;
		this.chapterId = chapterId;
	}
}
