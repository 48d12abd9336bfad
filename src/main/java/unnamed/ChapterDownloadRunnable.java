/*
 * Background worker that takes downloader entries from the manager's shared list one at a time,
 * fetches and saves each chapter, and reports progress back to the manager. It sleeps 5 seconds
 * while the manager is idle or the device is offline, and sets the manager idle when the list
 * empties. It calls downloadFinished after the entry marked as the last chapter. Unlike
 * BookDownloadRunnable, it also runs on mobile connections and does not pause between entries.
 */
package unnamed;

import com.solviro.reader.application.DownloadAllChapterManager;
import com.solviro.reader.application.Downloader;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class ChapterDownloadRunnable implements Runnable {

    final DownloadAllChapterManager manager;

    public ChapterDownloadRunnable(DownloadAllChapterManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        while (true) {
            if (DownloadAllChapterManager.isIdle(manager) || !ReaderApplication.getInstance().isNetworkConnected()) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                if (DownloadAllChapterManager.getDownloaders(manager).size() == 0) {
                    // Setting idle on an empty list sends the loop back to its 5-second sleeps.
                    DownloadAllChapterManager.setIdle(manager, true);
                } else {
                    Downloader downloader = DownloadAllChapterManager.getDownloaders(manager).get(0);

                    // Every entry here is treated as a single chapter, whatever its chapterId.
                    downloadChapter(downloader.bookId, downloader.chapterId);

                    DownloadAllChapterManager.getDownloaders(manager).remove(0);

                    // Progress and the finish call run even when the chapter was skipped as
                    // already stored or its download saved nothing; for example, index 3 of count
                    // 10 is still reported.
                    manager.downloadProgress(downloader.bookId, downloader.index, downloader.count);
                    if (downloader.lastChapter) {
                        manager.downloadFinished(downloader.bookId);
                    }
                }

            }
        }
    }


    /**
     * Skips chapters already stored, and otherwise fetches the chapter JSON and saves it only when
     * result is true. Any exception from saving or the key check is printed and swallowed.
     */
    private void downloadChapter(int bookId, int chapterId) {

        if (ChapterService.hasChapter(bookId, chapterId)) {
            return;
        }

        String chapterListUrl = DownloadAllChapterManager.chapterUrlOf(manager, bookId, chapterId);

        String str = DownloadAllChapterManager.fetchContent(manager, chapterListUrl);
        JSONObject jsonObject = JsonUtil.getJSONObject(str);

        String message = JsonUtil.getString(jsonObject, "message");
        String title = JsonUtil.getString(jsonObject, "title");
        String additional = JsonUtil.getString(jsonObject, "additional");
        String key = JsonUtil.getString(jsonObject, "key");

        boolean result = JsonUtil.getBoolean(jsonObject, "result");

        if (result) {
            try {
                ChapterService.saveChapter(bookId, chapterId, title, message,
                        additional, key);
                // The text comes encrypted, so the key is checked after saving, as reading checks
                // it: getChapterContent deletes the saved files of a chapter whose key does not match.
                ChapterService.getChapterContent(bookId, chapterId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
