/*
 * Receives the outcome of a catalog download for one book in the first pre-download flow. On
 * success it opens the book from the downloaded chapter list, unless the manager is busy. On
 * failure it shows a load-failure toast. finished re-enables clicks and closes the manager's popup
 * if it is showing.
 */
package unnamed;

import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.application.BookCatalogDownloadManager;
import com.solviro.reader.application.PreDownloadManager;
import com.solviro.reader.vo.ChapterProto;

public class PreDownloadCatalogCallback implements BookCatalogDownloadManager.IBookCatalogDownloadManagerCallback {

    final PreDownloadManager manager;
    final int bookId;

    public PreDownloadCatalogCallback(PreDownloadManager manager, int bookId) {
        this.manager = manager;
        this.bookId = bookId;
    }

    @Override
    public void success(ChapterProto proto) {

        // A busy manager drops the downloaded catalog without opening anything.
        if (PreDownloadManager.isBusyOf(manager)) {
            return;
        }

        // The chapter list is handed to the manager as the proto's serialized bytes.
        PreDownloadManager.openFromChapterListOf(manager, bookId, proto.toByteArray());
    }

    @Override
    public void fail() {
        Toast.makeText(PreDownloadManager.getActivityOf(manager),
                R.string.chapter_dialog_item_loading_chapter_failure,
                Toast.LENGTH_SHORT).show();

    }

    @Override
    public void finished() {
        manager.enableClick();

        if (PreDownloadManager.getPopupWindowOf(manager).isShowing()) {
            PreDownloadManager.getPopupWindowOf(manager).dismiss();
        }
    }
}
