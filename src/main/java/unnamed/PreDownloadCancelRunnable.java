/*
 * Cancels pre-download work by stopping both the chapter download thread and the catalog download
 * thread through static cancelThread calls, independent of the held manager.
 */
package unnamed;

import com.solviro.reader.application.BookCatalogDownloadManager;
import com.solviro.reader.application.ChapterDownloadManager;
import com.solviro.reader.application.PreDownloadManager;

public class PreDownloadCancelRunnable implements Runnable {
    final PreDownloadManager manager;

    public PreDownloadCancelRunnable(PreDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ChapterDownloadManager.cancelThread();
        BookCatalogDownloadManager.cancelThread();
    }
}
