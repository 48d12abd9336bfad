/*
 * Called when a chapter download in the first pre-download flow ends. Unless the manager is busy,
 * it closes the popup, re-enables clicks, and opens the reader at the chapter id, index and name
 * captured at construction.
 */
package unnamed;

import com.solviro.reader.application.ChapterDownloadManager;
import com.solviro.reader.application.PreDownloadManager;

public class PreDownloadChapterCallback implements ChapterDownloadManager.IChapterDownloadManagerCallback {

    final PreDownloadManager manager;
    private int bookId;
    private int chapterId;
    private int index;
    private String chapterName;

    public PreDownloadChapterCallback(PreDownloadManager manager, int bookId, int chapterId, int index, String chapterName) {
        super();
        this.manager = manager;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.index = index;
        this.chapterName = chapterName;
    }

    @Override
    public void finished() {

        // A busy manager leaves the popup, click state and reader untouched.
        if (PreDownloadManager.isBusyOf(manager)) {
            return;
        }

        PreDownloadManager.getPopupWindowOf(manager).dismiss();

        manager.enableClick();

        manager.read(bookId, chapterId, index, chapterName);
    }
}
