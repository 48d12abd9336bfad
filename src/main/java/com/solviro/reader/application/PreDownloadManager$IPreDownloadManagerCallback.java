/*
 * Lets the owner react just before PreDownloadManager launches ReadActivity.
 */
package com.solviro.reader.application;

public interface PreDownloadManager$IPreDownloadManagerCallback {

	
	public void goRead();
}
