/*
 * Fetches a book's chapter catalog from /book/{bookId}/chapter and reports the outcome through a
 * callback. download cancels any catalog request still running and starts a StringSyncThread with
 * the Handler whose callback is this object. handleMessage then parses the JSON reply. When no
 * Book was passed in, the reply is parsed fresh and cached under the request path; otherwise the
 * stored chapter list is updated for the book. The callback always gets success or fail, then
 * finished.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;

/**
 * 下载书籍章节列表
 *
 */
public class BookCatalogDownloadManager implements Handler.Callback {
	private int bookId;
	private IBookCatalogDownloadManagerCallback callback;
	private Book book;
	private Handler handler;
	/**
	 * Static, so every instance shares it: starting one catalog download cancels whichever one
	 * another instance had in flight.
	 */
	private static StringSyncThread syncThread;
	
	public BookCatalogDownloadManager(int bookId, IBookCatalogDownloadManagerCallback callback, Book book) {
		this.bookId = bookId;
		this.callback = callback;
		this.book = book;
		handler = new Handler(this);
	}
	
	
	public static void cancelThread() {
		if (syncThread != null) {
			syncThread.cancel(true);
		}
	}
	
	public void download() {
		cancelThread();
		// A loading indicator is requested only for a first-time download, when no Book exists
		// yet.
		boolean showLoading = book == null;
		syncThread = new StringSyncThread(handler, buildChapterPath(), showLoading);
		syncThread.execute();
	}

	private String buildChapterPath() {
		// For bookId 42 this gives /book/42/chapter, which is also the key the reply is cached
		// under.
		return "/book/" + bookId + "/chapter";
	}

	@Override
	public boolean handleMessage(Message msg) {
		String result = (String) msg.obj;
		LogUtil.logd("BookCatalogDownloadManager", result);
		
		JSONObject json = JsonUtil.getJSONObject(result);
		boolean resultFlag = JsonUtil.getBoolean(json, "result");
		if (resultFlag) {
			JSONObject list = JsonUtil.getJSONObject(json, "list");
			String content = JsonUtil.getString(list, "content");

			ChapterProto chapterList = null;
			
			//如果之前未下载过章节列表
			if (book == null) {
				chapterList = BookContentService.parseContent(content);
				//保存列表到缓存
				StringHelper.saveCacheString(result, buildChapterPath());
				
			} else { //如果已下载过
				//更新章节列表与书籍的关系
				chapterList = BookContentService.updateChapterList(content, bookId);
			}
			
			// A parse or update that yields no list counts as a failure, even though the server
			// reported success.
			if (chapterList == null) {
				callback.fail();
			} else {
				callback.success(chapterList);
			}
			
		} else {
			callback.fail();
		}
		
		callback.finished();
		
		return false;
	}
	
	public interface IBookCatalogDownloadManagerCallback {
		/**
		 * 下载成功
		 */
		public void success(ChapterProto chapterList);
		
		/**
		 * 下载失败
		 */
		public void fail();
		
		/**
		 * 下载完成
		 */
		public void finished();
	}
}
