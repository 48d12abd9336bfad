/*
 * Fetches a book's chapter catalog from /book/{bookId}/chapter with the loading flag off and
 * reports success or fail through a callback. The local Book is looked up with BookDao only when
 * the reply arrives. That lookup decides between two paths: the catalog is either parsed fresh and
 * cached under the request path, or merged into the stored chapter list. A false result flag and a
 * null parsed list both end in fail, and no finished notification is sent.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.vo.ChapterProto;

import org.json.JSONObject;

/**
 * 下载书籍章节列表
 *
 */
public class BookCatalogDownloadManager2 implements Handler.Callback {
	private int bookId;
	private BookCatalogDownloadManagerCallback callback;
	private Book book;
	private Handler handler;
	/**
	 * Static and separate from BookCatalogDownloadManager's thread, so downloads through this
	 * class cancel each other but not that class's requests.
	 */
	private static StringSyncThread syncThread;
	
	public BookCatalogDownloadManager2(int bookId, BookCatalogDownloadManagerCallback callback) {
		this.bookId = bookId;
		this.callback = callback;
		handler = new Handler(this);
	}
	
	
	public static void cancelThread() {
		if (syncThread != null) {
			syncThread.cancel(true);
		}
	}
	
	public void download() {
		cancelThread();
		syncThread = new StringSyncThread(handler, buildChapterPath(), false);
		syncThread.execute();
	}

	private String buildChapterPath() {
		return "/book/" + bookId + "/chapter";
	}

	@Override
	public boolean handleMessage(Message msg) {
		String result = (String) msg.obj;
		
		JSONObject json = JsonUtil.getJSONObject(result);
		boolean resultFlag = JsonUtil.getBoolean(json, "result");
		if (resultFlag) {
			JSONObject list = JsonUtil.getJSONObject(json, "list");
			String content = JsonUtil.getString(list, "content");

			ChapterProto chapterList = null;
			//i.根据id查询数据库中有无该书籍
			book = BookDao.getBook(bookId);
			
			//ii.如果之前未下载过章节列表
			if (book == null) {
				chapterList = BookContentService.parseContent(content);
				//保存列表到缓存
				StringHelper.saveCacheString(result, buildChapterPath());
				
			} else { //iii.如果已下载过
				//更新章节列表与书籍的关系
				chapterList = BookContentService.updateChapterList(content, bookId);
			}
			
			//iv.根据是否下载到章节列表的得到标识确定回调的方法
			if (chapterList == null) {
				callback.fail();
			} else {
				callback.success(chapterList);
			}
			
		} else {	//v.下载失败回调fail
			callback.fail();
		}
		
		return false;
	}
	
	public interface BookCatalogDownloadManagerCallback {
		/**
		 * 下载成功
		 * @param chapterList 回传的章节
		 */
		public void success(ChapterProto chapterList);
		
		/**
		 * 下载失败
		 */
		public void fail();
		
	}
}
