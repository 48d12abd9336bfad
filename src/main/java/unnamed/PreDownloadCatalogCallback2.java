/*
 * Handles a catalog download result in the second pre-download flow and reports it to the
 * manager's optional callback. If the manager was cancelled meanwhile, success reports onCancel;
 * otherwise it tries to load a result from the catalog. On failure, onFailed receives the book id
 * with the manager's current chapter id and position.
 */
package unnamed;

import com.solviro.reader.application.BookCatalogDownloadManager2;
import com.solviro.reader.application.PreDownloadManager2;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.vo.ChapterProto;

public class PreDownloadCatalogCallback2 implements BookCatalogDownloadManager2.BookCatalogDownloadManagerCallback {

    final PreDownloadManager2 manager;
    final int bookId;

    public PreDownloadCatalogCallback2(PreDownloadManager2 manager, int bookId) {
        this.manager = manager;
        this.bookId = bookId;
    }

    @Override
    public void success(ChapterProto proto) {
        LogUtil.logd("PreDownloadManager2", "下载书籍章节目录成功");

        if (PreDownloadManager2.isCancelledOf(manager)) {

            // The manager's callback may be null, so each call to it is guarded and skipped when
            // absent.
            if (PreDownloadManager2.getCallbackOf(manager) != null) {
                PreDownloadManager2.getCallbackOf(manager).onCancel();
            }

        }else if (!PreDownloadManager2.tryLoadResultOf(manager, proto)) {
            // A catalog with no chapter to open ends the wait as a failure.
            fail();
        }
    }

    @Override
    public void fail() {
        if (PreDownloadManager2.getCallbackOf(manager) != null) {
            PreDownloadManager2.getCallbackOf(manager).onFailed(bookId,PreDownloadManager2.getChapterIdOf(manager),PreDownloadManager2.getPositionOf(manager));
        }
    }

}
