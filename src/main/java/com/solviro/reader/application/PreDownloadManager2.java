/*
 * Works out which chapter and position to open a book at, without any UI, and reports the result
 * through PreDownloadCallback. start checks the shelf first, then the cached catalog under
 * "/book/<id>/chapter", and finally downloads the catalog with a PreDownloadCatalogCallback2 that
 * receives this manager. The chapterId and position fields hold the latest choice; tryLoadResult
 * reads them, and the static accessors expose them. cancel starts PreDownloadCancelRunnable2 and
 * raises the cancelled flag.
 */
package com.solviro.reader.application;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;

import unnamed.PreDownloadCancelRunnable2;
import unnamed.PreDownloadCatalogCallback2;

public class PreDownloadManager2 implements ChapterDownloadManager2.ChapterDownloadManagerCallback {

	private int bookId;
	
	private int chapterId;
	
	private int position;
	
	private PreDownloadCallback callback;
	
	private boolean cancelled = false;
	
	public PreDownloadManager2(PreDownloadCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * A shelved book that resolves to no chapter falls through to the cache path. Only the cache
	 * path reports onFailed here; on the download path, the catalog callback decides the outcome.
	 */
	public void start(int bookId) {
		this.bookId = bookId;
		LogUtil.logd("PreDownloadManager2", String.format("预加载管理器开始处理，书籍id=%d", bookId));
		
		boolean has = false;
		if (isBookOnShelf(bookId)) {
			LogUtil.logd("PreDownloadManager2", "书籍在书架内");
			has = tryLoadResult(null);
		}
		
		if (!has) {
			LogUtil.logd("PreDownloadManager2", "书籍不在书架内");
			String cachedCatalog = loadCachedCatalog(bookId);
			if (hasCache(cachedCatalog)) {
				LogUtil.logd("PreDownloadManager2", "书籍有缓存");
				// A catalog that resolves to no chapter ends the wait as a failure.
				if (!tryLoadResult(cachedCatalog) && callback != null) {
					callback.onFailed(bookId, chapterId, position);
				}
			} else {
				LogUtil.logd("PreDownloadManager2", "书籍无缓存");
				// This local variable hides the field of the same name. The catalog download gets
				// this manager, not the PreDownloadCallback.
				PreDownloadCatalogCallback2 callback = new PreDownloadCatalogCallback2(this, bookId);
				downloadCatalog(bookId, callback);
			}
		}
	}
	
	/**
	 * Always returns false.
	 */
	public boolean cancel() {
		new Thread(new PreDownloadCancelRunnable2(this)).start();
		cancelled = true;
		return false;
	}
	
	/**
	 * Calls onSuccess only when the resolved chapterId is above zero. It returns true in that case
	 * even if no callback is set.
	 */
	private boolean tryLoadResult(Object json) {
		resolveStartChapter(json);
		
		boolean has = true;
		if (chapterId > 0) {
			if (callback != null) {
				callback.onSuccess(bookId, chapterId, position);
			}
		} else {
			has = false;
		}
		
		return has;
	}
		
	private boolean hasCache(String catalog) {
		return StringUtil.strNotNull(catalog);
	}
	
	private void downloadCatalog(int bookId, BookCatalogDownloadManager2.BookCatalogDownloadManagerCallback callback) {
		BookCatalogDownloadManager2 manager = new BookCatalogDownloadManager2(bookId, callback);
		manager.download();	
	}
	
	/**
	 * True when BookDao holds a Book for the id.
	 */
	private boolean isBookOnShelf(int bookId) {
		boolean has = false;
		
		Book book = BookDao.getBook(bookId);
		if (book != null) {
			has = true;
		}
		
		return has;
	}
	
	private Bookmark loadBookmark(int bookId) {
		return BookmarkService.getBookmark(bookId);
	}
	
	private boolean hasBookmark(Bookmark bookmark) {
		boolean has = false;
		
		if (bookmark != null) {
			has = true;
		}
		
		return has;
	}
	
	/**
	 * A bookmark is used first, and then json is ignored. A bookmark at chapter 0 falls back to
	 * the stored book's first chapter at position 0; for example, (0, 500) becomes (first id, 0).
	 * If that is also 0, the bookmark is deleted and chapterId stays 0, so tryLoadResult reports
	 * false. Without a bookmark, the first chapter comes from the stored book (null json), a
	 * ChapterProto or catalog text; any other type gives 0.
	 */
	private void resolveStartChapter(Object json) {
		Bookmark bookmark = loadBookmark(bookId);
		
		if (hasBookmark(bookmark)) {
			LogUtil.logd("PreDownloadManager2", "书籍有书签");
			chapterId = bookmark.getChapterId();
			position = bookmark.getPosition();
			
			if (chapterId == 0) {
				LogUtil.logd("PreDownloadManager2", "书签存在，但书签中章节Id=0");
				chapterId = BookContentService.getBookFirstChapterId(bookId);
				position = 0;
			}
			
			if (chapterId == 0) {
				LogUtil.logd("PreDownloadManager2", "书签存在，但书签中章节Id=0，且获取第一章章节Id也为0");
				BookmarkService.delBookmark(bookId);
			}
		} else {
			LogUtil.logd("PreDownloadManager2", "书籍没书签");
			if (json == null) {
				chapterId = BookContentService.getBookFirstChapterId(bookId);
			} else if (json instanceof ChapterProto) {
				chapterId = BookContentService.getBookFirstChapterId((ChapterProto)json);
			} else if (json instanceof String) {
				chapterId = BookContentService.getBookFirstChapterId((String)json);
			} else {
				chapterId = 0;
			}
			
			position = 0;
		}
	}
	
	private String loadCachedCatalog(int bookId) {
		String chapterListKey = "/book/" + bookId + "/chapter";
		
		return StringHelper.loadCacheString(chapterListKey);
	}


	@Override
	public void onChapterDownloadSuccess() {
		
	}

	@Override
	public void onChapterDownloadFailed() {
		
	}

	/**
	 * Reports with this manager's bookId and the chapter and position passed in, not the stored
	 * fields.
	 */
	@Override
	public void onChapterDownloadFinish(int chapterId, int position) {
		if (callback != null) {
			callback.onSuccess(bookId, chapterId, position);
		}
	}
	
	public static boolean isCancelledOf(PreDownloadManager2 manager) {
		return manager.cancelled;
	}
	
	public static PreDownloadCallback getCallbackOf(PreDownloadManager2 manager) {
		return manager.callback;
	}
	
	public static boolean tryLoadResultOf(PreDownloadManager2 manager, Object o) {
		return manager.tryLoadResult(o);
	}

	public static int getPositionOf(PreDownloadManager2 manager) {
		return manager.position;
	}

	public static int getChapterIdOf(PreDownloadManager2 manager) {
		return manager.chapterId;
	}

	public interface PreDownloadCallback {

		public void onSuccess(int bookId, int chapterId, int position);

		public void onFailed(int bookId, int chapterId, int position);

		public void onCancel();
	}
}
