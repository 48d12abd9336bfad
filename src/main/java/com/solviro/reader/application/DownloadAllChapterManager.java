/*
 * Queues whole books for offline download of their free chapters and reports progress through a
 * Handler set by the caller. downloadBook adds a book id to pendingBookIds. When the queue was
 * empty, startDownloads turns that book's catalog, from the database or else the cached catalog
 * reply, into Downloader entries in the shared downloaders list. The private constructor starts a
 * background thread running ChapterDownloadRunnable. The static accessors expose the list, idle
 * flag, URL builder and HTTP fetch. downloadFinished posts completion, dequeues the book and
 * starts the next one.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.HttpMethodHelper;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.vo.ChapterProto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import unnamed.ChapterDownloadRunnable;

public class DownloadAllChapterManager {

	private List<Downloader> downloaders;

	private boolean idle;

	private Handler handler;

	private static DownloadAllChapterManager instance;

	/**
	 * 正在下载的书籍
	 */
	private List<Integer> pendingBookIds;

	/**
	 * Shared by every fetch; fetchUrlContent consumes each response entity in finally to release
	 * its connection.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	public static String chapterUrlOf(DownloadAllChapterManager manager, int bookId, int chapterId) {
		return manager.buildChapterUrl(bookId, chapterId);
	}

	public static String fetchContent(DownloadAllChapterManager manager, String url) {
		return manager.fetchUrlContent(url);
	}

	public static List<Downloader> getDownloaders(DownloadAllChapterManager manager) {
		return manager.downloaders;
	}

	public static boolean isIdle(DownloadAllChapterManager manager) {
		return manager.idle;
	}

	public static boolean setIdle(DownloadAllChapterManager manager, boolean idle) {
		manager.idle = idle;
		return idle;
	}

	private DownloadAllChapterManager() {
		downloaders = new ArrayList<Downloader>();
		idle = true;
		pendingBookIds = new ArrayList<Integer>();

		// The worker thread starts inside the constructor, so it exists from the first
		// getDownloadAllManager call.
		Thread t = new Thread(new ChapterDownloadRunnable(this));
		t.start();
	}

	public static DownloadAllChapterManager getDownloadAllManager() {
		synchronized (DownloadAllChapterManager.class) {
			if (instance == null) {
				instance = new DownloadAllChapterManager();
			}
		}
		return instance;
	}

	private String fetchUrlContent(String url) {
		String result = null;
		HttpEntity entity = null;
		try {
			HttpGet request = null;
			request = HttpMethodHelper.getHttpGet(url);
			HttpResponse response = httpClient.execute(request);
			entity = response.getEntity();
			result = EntityUtils.toString(entity);
			LogUtil.logd("DownloadAllChapterManager", "finished:" + url);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (entity != null)
				try {
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// null when the request fails with a protocol or I/O error.
		return result;
	}

	public void downloadFinished(int bookId) {
		// what carries the book id and obj the status text. The handler must already be set
		// through setHandler, even before downloadBook, because startDownloads can reach here at
		// once.
		Message msg = handler.obtainMessage(bookId, "下载完成");
		msg.getData().putBoolean("finished", true);
		msg.sendToTarget();
		// The Integer cast selects remove(Object); remove(int) would treat the id as a list index.
		pendingBookIds.remove((Integer) bookId);
		// The queue runs first-in first-out. A book with nothing to download finishes immediately
		// and moves straight on to the next.
		if (pendingBookIds.size() > 0) {
			Integer pendingBookId = pendingBookIds.get(0);
			startDownloads(pendingBookId);
		}
	}

	public void downloadProgress(int bookId, int finished, int total) {
		// With 3 of 10 chapters done, obj is the text 3/10.
		Message msg = handler.obtainMessage(bookId, finished + "/" + total);
		msg.sendToTarget();
	}

	public synchronized void downloadBook(int bookId) {
		if (pendingBookIds.contains(bookId))
			return;
		pendingBookIds.add(bookId);
		// Only the first queued book starts here; later ones start from downloadFinished.
		if (pendingBookIds.size() == 1) {// 启动
			startDownloads(bookId);
		}
	}

	public BookContent loadBookContentFromCache(int bookId) {
		// 2.从缓存中读取章节
		BookContent bookContent = null;
		// Same key BookCatalogDownloadManager caches its catalog reply under.
		String content = StringHelper.loadCacheString("/book/" + bookId + "/chapter");
		JSONObject json = JsonUtil.getJSONObject(content);
		boolean resultFlag = JsonUtil.getBoolean(json, "result");
		if (resultFlag) {
			JSONObject list = JsonUtil.getJSONObject(json, "list");
			content = JsonUtil.getString(list, "content");
			ChapterProto chapterList = BookContentService
					.parseContent(content);
			if (chapterList != null) {
				bookContent = new BookContent();
				bookContent.setBookId(bookId);
				bookContent.setContent(chapterList.toByteArray());
			}
		}
		return bookContent;
	}

	private void startDownloads(int bookId) {
		// 1.从book_content表中读取内容
		BookContent bookContent = BookContentService.getBookContent(bookId);
		if (bookContent == null) {
			bookContent = loadBookContentFromCache(bookId);
		}
		if (bookContent != null) {
			// 3.过滤章节
			List<ChapterProto.Chapter> chapters = BookContentService
					.getChapterFreeListOnly(bookContent.getContent());
			// index is 1-based and counts only free chapters, while count is the size of the whole
			// filtered list; with three chapters, all free, the Downloaders get indexes 1, 2, 3
			// and count 3.
			int index = 1;
			Downloader downloader;
			int count = chapters.size();
			for (ChapterProto.Chapter chapter : chapters) {
				if (chapter.getFree()) {
					downloader = new Downloader(bookId, chapter.getChapterId());
					downloader.index = index;
					downloader.count = count;
					index++;
					downloaders.add(downloader);
				}
			}
			if (this.downloaders.size() > 0) {
				// Flags the last element of the shared list, which is the final chapter just
				// queued.
				this.downloaders.get(downloaders.size() - 1).lastChapter = true;
				this.idle = false;
			} else {
				downloadFinished(bookId);
			}
		} else {
			downloadFinished(bookId);
		}

	}

	private String buildChapterUrl(int bookId, int chapterId) {
		// For bookId 5 and chapterId 9 this is the base URL plus /chapter1/5?chapterId=9.
		return Constants.ANDROID_REQUEST_URL + "/chapter1/" + bookId
				+ "?chapterId=" + chapterId;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean contains(int bookId) {
		// true while the book is downloading or waiting in the queue.
		return pendingBookIds.contains(bookId);
	}
}
