/*
 * Cancels the second pre-download flow by stopping the chapter download thread and the
 * BookCatalogDownloadManager2 thread through static cancelThread calls.
 */
package unnamed;

import com.solviro.reader.application.BookCatalogDownloadManager2;
import com.solviro.reader.application.ChapterDownloadManager;
import com.solviro.reader.application.PreDownloadManager2;

public class PreDownloadCancelRunnable2 implements Runnable {
    final PreDownloadManager2 manager;

    public PreDownloadCancelRunnable2(PreDownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ChapterDownloadManager.cancelThread();
        BookCatalogDownloadManager2.cancelThread();
    }
}
