/*
 * Reports the start-chapter outcome: success with chapter and position, failure, or cancel.
 */
package com.solviro.reader.application;

public interface PreDownloadManager2$PreDownloadCallback {

	public void onSuccess(int bookId, int chapterId, int position);
	
	public void onFailed(int bookId, int chapterId, int position);
	
	public void onCancel();
}
