/*
 * Keeps one process-wide download queue. Callers add Downloader entries by book and chapter, which
 * marks the manager busy. The constructor starts a thread running BookDownloadRunnable, which
 * receives the manager and uses the static accessors to reach the queue, the idle flag, the URL
 * builders and the HTTP fetch. requestString makes a blocking GET through one shared HttpClient
 * and returns the body text, or null on failure.
 */
package com.solviro.reader.application;

import com.solviro.reader.util.Constants;
import com.solviro.reader.util.HttpMethodHelper;
import com.solviro.reader.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import unnamed.BookDownloadRunnable;

public class DownloadAllManager {
	
	private static DownloadAllManager instance;
	
	private HttpClient httpClient = new DefaultHttpClient();
	
	/**
	 * Pending downloads, appended by downloadBookChapter; getDownloaders hands out this live list
	 * itself, not a copy.
	 */
	private List<Downloader> downloaders = new ArrayList<Downloader>();
	
	private boolean idle = true;
	
	/**
	 * Example: bookId 12 and chapterId 5 give ANDROID_REQUEST_URL + "/chapter1/12?chapterId=5".
	 */
	private String buildChapterUrl(int bookId, int chapterId) {
		return Constants.ANDROID_REQUEST_URL + "/chapter1/" + bookId + "?chapterId=" + chapterId;
	}
	
	private String buildChapterListUrl(int bookId) {
		return Constants.ANDROID_REQUEST_URL + "/book/" + bookId + "/chapter";
	}
	
	/**
	 * Returns null when execute or reading the body throws; the trace is printed and nothing is
	 * rethrown. The finally block consumes the entity so its stream is released even if toString
	 * failed.
	 */
	private String requestString(String url) {
		String result = null;
		HttpGet httpGet = HttpMethodHelper.getHttpGet(url);
		HttpEntity httpEntity = null;
		try {
			httpEntity = httpClient.execute(httpGet).getEntity();
			result = EntityUtils.toString(httpEntity);
			
			LogUtil.logd("DownloadAllManager", "finished:" + url);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpEntity != null) {
				try {
					httpEntity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
		}
		
		return result;
	}

	
	/**
	 * Private so that only getDownloadAllManager builds it. Each construction starts one thread
	 * running BookDownloadRunnable with this manager.
	 */
	private DownloadAllManager() {
		new Thread(new BookDownloadRunnable(this)).start();
	}
	
	/**
	 * Creation runs under the class lock, so concurrent first calls build a single instance and
	 * therefore start only one download thread.
	 */
	public static DownloadAllManager getDownloadAllManager() {
		synchronized (DownloadAllManager.class) {
			if (instance == null) {
				instance = new DownloadAllManager();
			}
		}
		
		return instance;
	}
	
	public void downloadBook(int bookId) {
		downloadBookChapter(bookId, 0);
	}
	
	public void downloadBookChapter(int bookId, int chapterId) {
		downloaders.add(new Downloader(bookId, chapterId));
		// Marks the manager busy; in this class only setIdle sets it back to true.
		idle = false;
	}
	
	// Accessors for the background download runnable
	public static String buildChapterListUrlOf(DownloadAllManager manager, int bookId) {
		return manager.buildChapterListUrl(bookId);
	}
	
	public static String buildChapterUrlOf(DownloadAllManager manager, int bookId, int chapterId) {
		return manager.buildChapterUrl(bookId, chapterId);
	}
	
	public static String requestStringOf(DownloadAllManager manager, String url) {
		return manager.requestString(url);
	}
	
	public static List<Downloader> getDownloaders(DownloadAllManager manager) {
		return manager.downloaders;
	}
	
	public static boolean isIdle(DownloadAllManager manager) {
		return manager.idle;
	}
	
	/**
	 * Returns the value just passed in, not the previous one.
	 */
	public static boolean setIdle(DownloadAllManager manager, boolean idle) {
		manager.idle = idle;
		return idle;
	}

}
