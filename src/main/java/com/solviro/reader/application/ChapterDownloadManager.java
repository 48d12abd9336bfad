/*
 * Downloads one chapter from /chapter1/{bookId}?chapterId={chapterId} and stores it through
 * ChapterService.saveChapter. download cancels any chapter request from this class still running
 * and starts a new one with the loading flag on. handleMessage parses the JSON reply, saves it
 * when the result flag is true, and calls finished whatever the outcome.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 下载书籍章节
 *
 */
public class ChapterDownloadManager implements Handler.Callback{

	private int bookId;
	private int chapterId;
	private IChapterDownloadManagerCallback callback;
	private Handler handler;
	/**
	 * Static, so a new download from any instance cancels the one in flight.
	 */
	private static StringSyncThread syncThread;
	
	public ChapterDownloadManager(int bookId, int chapterId, IChapterDownloadManagerCallback callback) {
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.callback = callback;
		handler = new Handler(this);
	}

	/**
	 * 取消同步
	 */
	public static void cancelThread() {
		if (syncThread != null) {
			syncThread.cancel(true);
		}
		
	}
	
	/**
	 * 下载章节内容，并存入数据库
	 */
	public void download() {
		cancelThread();
		syncThread = new StringSyncThread(handler, buildChapterPath(), true);
		syncThread.execute();
	}

	private String buildChapterPath() {
		return "/chapter1/" + bookId + "?chapterId=" + chapterId;
	}

	/**
	 * 解析章节内容
	 */
	@Override
	public boolean handleMessage(Message msg) {
		String result = (String) msg.obj;
		JSONObject json = JsonUtil.getJSONObject(result);
		
		String key = JsonUtil.getString(json, "key");
		String message = JsonUtil.getString(json, "message");
		String title = JsonUtil.getString(json, "title");
		
		boolean resultFlag = JsonUtil.getBoolean(json, "result");
		if (resultFlag) {
			String additional = JsonUtil.getString(json, "additional");
			try {
				// Any exception from saving becomes a false result instead of escaping the
				// Handler.
				resultFlag = ChapterService.saveChapter(bookId, chapterId, title, message, additional, key);
			} catch (Exception e) {
				resultFlag = false;
				e.printStackTrace();
			}
		}
		
		callback.finished();
		// true tells the Handler the message was fully handled; the callback itself is never told
		// whether saving worked.
		return resultFlag;
	}
	
	/**
	 * 章节下载回调
	 *
	 */
	public interface IChapterDownloadManagerCallback {
		public void finished();
	}
}
