/*
 * Runs forever as a background worker that drains the manager's shared downloader list one entry
 * at a time, pausing while the manager is idle or the device is offline or on a mobile connection.
 * An entry with a positive chapter id fetches that chapter's JSON and saves it through
 * ChapterService. Any other entry works on the whole book: with no stored chapter list it fetches
 * and stores one, then queues the bookmarked or first chapter through manager.downloadBookChapter.
 * With a stored list it queues that chapter only when it is free. Entries are read at index 0 and
 * removed only after processing.
 */
package unnamed;

import com.solviro.reader.application.DownloadAllManager;
import com.solviro.reader.application.Downloader;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.vo.ChapterProto;

import java.util.List;

import org.json.JSONObject;

public class BookDownloadRunnable implements Runnable {

    final DownloadAllManager manager;

    public BookDownloadRunnable(DownloadAllManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        while (true) {
            // An idle flag, no network or a mobile connection each cause a 5-second sleep before
            // the next check, so entries are processed only on a non-mobile connection.
            if (DownloadAllManager.isIdle(manager) || !ReaderApplication.getInstance().isNetworkConnected() || ReaderApplication.getInstance().isMobileConnected()) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // An interrupt is only printed and the loop continues, so interrupting does
                    // not end this thread.
                    e.printStackTrace();
                }
            } else {
                if (DownloadAllManager.getDownloaders(manager).size() == 0) {
                    // An empty list sets the manager idle, so later passes sleep until the idle
                    // flag is cleared.
                    DownloadAllManager.setIdle(manager, true);
                } else {
                    // The head entry stays in the list while it is processed and is removed
                    // afterwards.
                    Downloader downloader = DownloadAllManager.getDownloaders(manager).get(0);
                    int bookId = downloader.bookId;
                    int chapterId = downloader.chapterId;

                    // A chapter id of 0 or less marks a whole-book entry; for example, bookId 7
                    // with chapterId 0 goes to downloadBook(7).
                    if (downloader.chapterId > 0) {
                        downloadChapter(bookId, chapterId);
                    } else {
                        downloadBook(bookId);
                    }

                    // Removal happens whether or not anything was saved, so an entry that produced
                    // nothing is not retried.
                    DownloadAllManager.getDownloaders(manager).remove(0);

                    try {
                        // A 500 ms pause spaces out requests between entries.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Skips chapters already stored, and otherwise requests the chapter JSON. It saves title,
     * message, additional and key only when result is true; a save exception is printed and the
     * chapter stays unsaved.
     */
    private void downloadChapter(int bookId, int chapterId) {

        if (ChapterService.hasChapter(bookId, chapterId)) {
            return;
        }

        String url = DownloadAllManager.buildChapterUrlOf(manager, bookId, chapterId);

        String str = DownloadAllManager.requestStringOf(manager, url);
        JSONObject jsonObject = JsonUtil.getJSONObject(str);

        String message = JsonUtil.getString(jsonObject, "message");
        String additional = JsonUtil.getString(jsonObject, "additional");
        String key = JsonUtil.getString(jsonObject, "key");
        String value = JsonUtil.getString(jsonObject, "value");
        String title = JsonUtil.getString(jsonObject, "title");

        ConfigService.saveValue("testValue", value);

        boolean result = JsonUtil.getBoolean(jsonObject, "result");

        if (result) {
            try {
                ChapterService.saveChapter(bookId, chapterId, title, message,
                        additional, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Handles a whole-book entry by choosing one chapter to queue; it downloads no chapter text
     * itself.
     */
    private void downloadBook(int bookId) {
        BookContent bookContent = BookContentService.getBookContent(bookId);

        //如果目录不存在，则重新获取目录
        if (bookContent == null) {

            // No stored chapter list for this book, so it is requested from the server.
            String url = DownloadAllManager.buildChapterListUrlOf(manager, bookId);

            String str = DownloadAllManager.requestStringOf(manager, url);
            JSONObject jsonObject = JsonUtil.getJSONObject(str);

            boolean result = JsonUtil.getBoolean(jsonObject, "result");

            if (result) {

                JSONObject list = JsonUtil.getJSONObject(jsonObject, "list");

                String content = JsonUtil.getString(list, "content");

                // The list is stored only for a book known to BookService; an unknown book ends
                // the work here.
                if (BookService.getBook(bookId) == null) {
                    return;
                }

                // updateChapterList stores the content and returns the parsed list; a null proto
                // ends without queueing anything.
                ChapterProto proto = BookContentService.updateChapterList(content, bookId);

                if (proto == null) {
                    return;
                }

                Bookmark bookmark = BookmarkService.getBookmark(bookId);
                int chapterId = 0;
                // With a bookmark, the bookmarked chapter is queued without further checks.
                // Without one, the first chapter is queued only when its id is positive.
                if (bookmark != null) {
                    chapterId = bookmark.getChapterId();
                    manager.downloadBookChapter(bookId, chapterId);
                } else {
                    chapterId = BookContentService.getBookFirstChapterId(proto);
                    if (chapterId > 0) {
                        manager.downloadBookChapter(bookId, chapterId);
                    }
                }
            }
        } else {
            //判断当前正在看的章节是否是免费章节
            //如果是免费章节，则下载当前章节内容
            List<ChapterProto.Chapter> list = BookContentService.getChapterListOnly(bookContent.getContent());
            Bookmark bookmark = BookmarkService.getBookmark(bookId);
            if (bookmark != null) {
                int chapterId = bookmark.getChapterId();
                // getFirstChapter is given the bookmarked id; a null result or a chapter that is
                // not free queues nothing.
                ChapterProto.Chapter chapter = BookContentService.getFirstChapter(list, chapterId);
                if (chapter != null && chapter.getFree()) {
                    manager.downloadBookChapter(bookId, chapterId);
                }
            } else {
                // Without a bookmark, the first chapter of the stored list is used, and it is
                // again queued only when it is non-null and free.
                ChapterProto.Chapter chapter = BookContentService.getFirstChapterObj(list);
                if (chapter != null && chapter.getFree()) {
                    manager.downloadBookChapter(bookId, chapter.getChapterId());
                }
            }
        }
    }

}
