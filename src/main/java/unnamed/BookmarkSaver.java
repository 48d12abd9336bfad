/*
 * Runnable that saves where a BaseReadFragment's reader is. It writes the local bookmark for the
 * current book and chapter, and refreshes the local reading history when a book is loaded. It
 * starts a server sync only when the chapter differs from the chapter stored before this update.
 */
package unnamed;

import com.solviro.reader.activity.read.BaseReadFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;

public class BookmarkSaver implements Runnable{

    final BaseReadFragment fragment;
    public BookmarkSaver(BaseReadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run(){
        int percent = fragment.getCurrentPosition();
        Bookmark bookmark = BookmarkService.getBookmark(fragment.bookId);
        // This is the bookmark chapter from before the update, or 0 when the book has none. So any
        // nonzero current chapter on a first bookmark is synced.
        int cChapterId = bookmark != null ? bookmark.getChapterId() : 0;
        LogUtil.logd(BaseReadFragment.getLogTag(), "更新本地书签");
        // The local bookmark is written on every run, even when no sync follows.
        BookmarkService.updateBookmark(fragment.bookId, fragment.currChapterId, percent);
        if (fragment.currentBook != null) {
            LogUtil.logd(BaseReadFragment.getLogTag(), "更新本地阅读历史记录");
            BookHistoryService.addOrUpdateHistory(fragment.currentBook);
        }
        if (fragment.currChapterId != cChapterId) {
            LogUtil.logd(BaseReadFragment.getLogTag(), "同步书签到服务器");
            // The new sync thread replaces any earlier one stored on the fragment and reports
            // through the fragment's handler.
            fragment.syncThread = new StringSyncThread(BaseReadFragment.getHandler(fragment), NetUtil.getBookMarkSyncUrl(fragment.bookId, fragment.currChapterId, percent));
            fragment.syncThread.execute();
        }
    }
}
