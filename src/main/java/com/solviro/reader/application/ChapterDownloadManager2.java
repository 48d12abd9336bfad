/*
 * Downloads one chapter from /chapter1/{bookId}?chapterId={chapterId}, logs the raw reply and
 * saves it through ChapterService.saveChapter. All instances share one static thread, so each new
 * download cancels the previous one. After parsing, handleMessage reports success or failure, then
 * a finish event carrying the chapter id and index given to the constructor. With no callback
 * supplied, it still saves but reports nothing.
 */
package com.solviro.reader.application;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

/**
 * 下载书籍章节
 *
 */
public class ChapterDownloadManager2 implements Handler.Callback{
	private ChapterDownloadManagerCallback callback;
	private Handler handler;
	private static StringSyncThread syncThread;
	private int bookId;
	private int chapterId;
	/**
	 * Not used in the request; it is only passed back unchanged in onChapterDownloadFinish.
	 */
	private int chapterIndex;
	
	/**
	 * 构造函数
	 * @param bookId	书籍id
	 * @param chapterId	要下载的章节id
	 * @param chapterIndex
	 * @param callback	回调接口
	 */
	public ChapterDownloadManager2(int bookId, int chapterId, int chapterIndex, 
			ChapterDownloadManagerCallback callback) {
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.callback = callback;
		this.chapterIndex = chapterIndex;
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
	
	/**
	 * 构造章节内路径
	 * @return
	 */
	private String buildChapterPath() {
		// For bookId 3 and chapterId 120 this yields /chapter1/3?chapterId=120.
		return "/chapter1/" + bookId + "?chapterId=" + chapterId;
	}


	/**
	 * 解析章节内容
	 */
	@Override
	public boolean handleMessage(Message msg) {
		String result = (String) msg.obj;
		LogUtil.logd("ChapterDownloadManager2", String.format("下载书籍章节内容，书籍id=%d，章节id=%d, " +
				"返回数据=%s", bookId, chapterId, result));
		JSONObject json = JsonUtil.getJSONObject(result);
		
		String key = JsonUtil.getString(json, "key");
		String message = JsonUtil.getString(json, "message");
		String title = JsonUtil.getString(json, "title");
		boolean resultFlag = JsonUtil.getBoolean(json, "result");
		
		if (resultFlag) {
			String additional = JsonUtil.getString(json, "additional");
			try { 
				//下载并保存章节到本地
				resultFlag = ChapterService.saveChapter(bookId, chapterId, title, message, additional, key);
				
			} catch (Exception e) {
				// A failed save of any kind is reported below as a download failure.
				resultFlag = false;
				e.printStackTrace();
			}
		}
		
		if (callback != null) {
			if (resultFlag) {
				callback.onChapterDownloadSuccess();
			} else {
				callback.onChapterDownloadFailed();
			}
			// Sent after the success or failure call, never instead of it.
			callback.onChapterDownloadFinish(chapterId, chapterIndex);
		}
		
		return resultFlag;
	}
	
	/**
	 * 章节下载回调
	 *
	 */
	public interface ChapterDownloadManagerCallback {
		public void onChapterDownloadSuccess();	//下载成功
		public void onChapterDownloadFailed();	//下载失败
		public void onChapterDownloadFinish(int chapterId, int chapterIndex);
	}
}
