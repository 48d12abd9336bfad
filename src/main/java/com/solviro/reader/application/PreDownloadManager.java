/*
 * Opens a book for reading from a list screen. It finds the chapter list in local book content, in
 * the string cache or through a catalog download, then picks the bookmarked chapter or the first
 * one. It either launches ReadActivity at once or downloads that chapter first. While a download
 * runs, a progress popup is centered on the list and the window ignores touches; onBack undoes
 * both and starts a cancel runnable. The download callbacks are built with this manager and can
 * re-enter it through the static accessors.
 */
package com.solviro.reader.application;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.vo.ChapterProto.Chapter;

import java.util.List;

import unnamed.PreDownloadCancelRunnable;
import unnamed.PreDownloadCatalogCallback;
import unnamed.PreDownloadChapterCallback;

public class PreDownloadManager {
	private String bookName;
	/**
	 * Cleared each time a download starts and set after onBack cancels; isBusyOf exposes it.
	 */
	private boolean busy;
	private String bookJsonStr;
	private ListView listView;
	private Activity activity;
	private PopupWindow popupWindow;
	private PreDownloadManager$IPreDownloadManagerCallback callback;

	public PreDownloadManager(Activity activity, ListView listView,
			String bookName, String bookJsonStr) {
		this.activity = activity;
		this.listView = listView;
		this.bookName = bookName;
		this.bookJsonStr = bookJsonStr;
		View popupWindowView = LayoutInflater.from(activity).inflate(
				R.layout.progress_wheel_popupwindow_layout, null);
		popupWindow = new PopupWindow(popupWindowView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Chooses the start chapter. A bookmark whose chapter is missing from the list falls back to
	 * the first chapter at position 0. For example, a bookmark at chapter 42, position 1300, with
	 * 42 absent from the list opens the first chapter at 0. A bookmark whose chapter is present
	 * keeps its position. With no bookmark, the first chapter at 0 is used.
	 */
	private void openFromChapterList(int bookId, byte[] chapterList) {
		Bookmark bookmark = BookmarkService.getBookmark(bookId);
		List<Chapter> chapters = BookContentService.getChapterListOnly(chapterList);
		int chapterId = 0;
		int position = 0;
		if (bookmark != null) {
			chapterId = bookmark.getChapterId();
			position = bookmark.getPosition();
			if (!BookContentService.hasChapter(chapters, chapterId)) {
				chapterId = 0;
			}
		} 
		if(chapterId==0){
			chapterId = BookContentService.getFirstChapterId(chapters);
			position = 0;
		}
		// If the chapter is already stored locally, reading starts with no popup. Otherwise the
		// popup and touch block go up before the chapter download, whose callback carries the
		// chosen chapter and position.
		if (ChapterService.hasChapter(bookId, chapterId)) {
			this.read(bookId, chapterId, position, bookJsonStr);
		} else{
			popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
			this.disableClick();
			this.busy = false;
			ChapterDownloadManager downloadManager = new ChapterDownloadManager(bookId, chapterId,
					new PreDownloadChapterCallback(this,bookId,chapterId,position,bookJsonStr));
			downloadManager.download();
		}
	}
	
	/**
	 * Tries three sources in order: stored BookContent, then the cache, then a catalog download.
	 * The cache is read only when BookService has no book for the id. A shelved book without
	 * content goes straight to the download, which receives that Book, or null for an unshelved
	 * book.
	 */
	public void dowloadChapterList(int bookId) {
		Book book = null;
		BookContent content = BookContentService.getBookContent(bookId);
		byte[] chapterList = null;
		if (content != null) {
			chapterList = content.getContent();
			openFromChapterList(bookId,chapterList);
		} else {
			book = BookService.getBook(bookId);
			if (book == null) {
				// Same key the catalog request path uses. For example, bookId 7 reads the cache
				// entry "/book/7/chapter".
				String chapterListKey = "/book/" + bookId + "/chapter";
				String cacheChapterListStr = StringHelper.loadCacheString(chapterListKey);
				if (StringUtil.strNotNull(cacheChapterListStr)) {
					// Cached text is a JSON object whose "list" object holds the chapter data
					// under "content". A null parse result falls through to the download below.
					ChapterProto chapter = BookContentService.parseContent(
							JsonUtil.getString(JsonUtil.getJSONObject(JsonUtil.getJSONObject(cacheChapterListStr),"list"), "content"));
					if (chapter != null) {
						chapterList = chapter.toByteArray();
						openFromChapterList(bookId,chapterList);
						return;
					}
				}
			}
			popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
			this.disableClick();
			this.busy = false;
			BookCatalogDownloadManager catalogDownloadManager = new BookCatalogDownloadManager(bookId, 
					new PreDownloadCatalogCallback(this,bookId),book);
			catalogDownloadManager.download();
		}
	}

	/**
	 * The goRead callback fires before the activity starts. The extras keys "bookId", "chapterId",
	 * "position", "bookName" and "bookJsonStr" are what ReadActivity receives.
	 */
	public void read(int bookId, int chapterId, int position, String bookJsonStr) {
		if (callback != null) {
			callback.goRead();
		}
		Intent intent = new Intent(activity, ReadActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("position", position);
		intent.putExtra("bookName", bookName);
		intent.putExtra("bookJsonStr", bookJsonStr);
		activity.startActivity(intent);
	}

	/**
	 * FLAG_NOT_TOUCHABLE makes the activity window ignore touch events until enableClick clears
	 * it. Each call must be paired with enableClick, or the screen stays unresponsive.
	 */
	public void disableClick() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public void enableClick() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	/**
	 * Returns true only when back was used to dismiss the download popup and cancel. Returns false
	 * so the caller handles back normally when no popup is showing.
	 */
	public boolean onBack() {
		boolean flag = true;
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			this.enableClick();
			new Thread(new PreDownloadCancelRunnable(this)).start();
			this.busy = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Dismisses a still-showing popup so it is not left attached once the activity is gone.
	 */
	public void onDestroy() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	public PreDownloadManager$IPreDownloadManagerCallback getCallback() {
		return callback;
	}

	public void setCallback(PreDownloadManager$IPreDownloadManagerCallback callback) {
		this.callback = callback;
	}

	public static PopupWindow getPopupWindowOf(PreDownloadManager preDownloadManager) {
		return preDownloadManager.popupWindow;
	}
	
	public static Activity getActivityOf(PreDownloadManager preDownloadManager){
		return preDownloadManager.activity;
	}
	
	public static boolean isBusyOf(PreDownloadManager preDownloadManager) {
		return preDownloadManager.busy;
	}
	public static void openFromChapterListOf(PreDownloadManager preDownloadManager,
			int bookId, byte[] chapterList) {
		preDownloadManager.openFromChapterList(bookId, chapterList);
	}
}
