/*
 * Runs a low-priority background loop that keeps the local bookshelf in step with a remote server,
 * then sleeps for the interval given by ShelfCheckService before the next pass. Each pass in
 * doCheck checks the network, uploads the device push ids, checks the shelf if a user is logged
 * in, and then syncs the push tag. checkBookShelf asks the server for the current shelf, deletes
 * local books that are no longer listed, and fills the service's shared book-id queue.
 * processUpdateQueue then sends each queued book's local catalog digest through checkBook and
 * applies the returned catalog, book and bookmark data. The loop ends when setRunning(false) is
 * seen or the sleep is interrupted, and then the optional listener is told.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thread subclass driven only through its own loop in run; it keeps no state between passes
 * except uploadCount and the flags below.
 */
public class ShelfCheckThread extends Thread
{

    /**
     * Volatile so that a setRunning(false) call from another thread is seen by the loop and by the
     * checks between steps of doCheck and checkBookShelf.
     */
    private volatile boolean running = true;
    //上次服务器检查的时间
    private long lastCheckTime = 0;
    /**
     * Applied at the start of run through android.os.Process, so it affects only this thread's
     * scheduling and not other threads in the process.
     */
    private int priority = android.os.Process.THREAD_PRIORITY_LOWEST;
    /**
     * Every service call below goes through static accessors on ShelfCheckService that take this
     * instance, including the shared book-id queue and the updating flag.
     */
    final ShelfCheckService service;
    /**
     * Counts successful device-info uploads made by this thread object only; it starts at zero for
     * each new thread, so uploads repeat after a restart even when the push tag is already saved.
     */
    private int uploadCount = 0;
    /**
     * Optional; it is called once, after the loop in run has ended.
     */
    private OnFinishListener listener;

    public ShelfCheckThread(ShelfCheckService service)
    {
        super();
        this.service = service;
    }

    /**
     * Must be set before the loop ends to be called, because run reads the field only once, after
     * the while loop exits.
     */
    public void setListener(OnFinishListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // The priority has to be set from inside the running thread, so it is done here and not in
        // the constructor.
        android.os.Process.setThreadPriority(priority);
        LogUtil.logi("ShelfCheckService", String.format("线程开始运行，线程id=%d....", Thread.currentThread().getId()));
        LogUtil.logi("ShelfCheckService", String.format("run=" + running));
        // Each pass is one doCheck followed by a sleep; running is checked again after doCheck so
        // that a stop request skips the sleep.
        while (running)
        {
            try
            {
                LogUtil.logi("ShelfCheckService", String.format("后台任务开始执行，执行线程id=%d.....................................",
                        Thread.currentThread().getId()));
                doCheck();
                if (!running)
                {
                    LogUtil.logi("ShelfCheckService", "线程在执行完doCheck被中断！！！！");
                    break;
                }
                LogUtil.logi("ShelfCheckService", "本次任务结束...................................................................");
                // The sleep length is read again on every pass, so a change to the service
                // interval takes effect on the next sleep.
                Thread.sleep(ShelfCheckService.getInterval(service));
            }
            catch (InterruptedException e)
            {
                // Interrupting the thread while it sleeps stops the loop the same way as
                // setRunning(false).
                running = false;
                LogUtil.logi("ShelfCheckService", "线程被中断！！！！");
            }
            finally
            {
                // Clears the updating flag after every pass, also when doCheck returns early, so
                // the flag set in doCheck cannot stay true.
                ShelfCheckService.setUpdating(service, false);
            }
        }
        // Cleared once more after the loop, so the flag is false even if the loop body never ran
        // because running was already false.
        ShelfCheckService.setUpdating(service, false);
        if(listener != null){
            listener.onFinish();
        }
        LogUtil.logi("ShelfCheckService", String.format("线程id=%d，运行结束...", Thread.currentThread().getId()));
    }

    /**
     * Builds the digest input for checkBook from the stored catalog of one book. The JSON text
     * goes into taskName and the volume-plus-chapter count goes into retryCount, so these two
     * fields do not hold their named meanings here.
     */
    private ShelfCheckState buildCatalogInfo(int bookId)
    {
        // A fresh state object is made for each book and only carries these two values back to
        // processUpdateQueue.
        ShelfCheckState state = new ShelfCheckState(service);
        // 发给服务器的消息格式为：[{"vid1":["cid1","cid2",..]},{"vid2":["cid1","cid2",..]},...]
        String newContent = "";
        JSONArray jsonArray = null;
        // Counts one for each volume and one for each chapter; for example 2 volumes with 3 and 4
        // chapters give 2 + 3 + 4 = 9, which is later sent as chapterCount.
        int nIndex = 0;
        BookContent bookContent = null;
        try
        {
            // With no stored content the method returns an empty string and a count of 0.
            bookContent = BookContentService.getBookContent(bookId);
            if (bookContent != null)
            {
                // The stored content is a serialized ChapterProto message made of volumes and
                // their chapters.
                ChapterProto proto = ChapterProto.parseFrom(bookContent.getContent());
                int volSize = proto.getVolumeCount();
                jsonArray = new JSONArray();
                for (int i = 0; i < volSize; i++)
                {
                    // 添加每一个分卷到JsonArray
                    nIndex++;
                    ChapterProto.Volume volume = proto.getVolume(i);
                    int capSize = volume.getChapterCount();
                    JSONArray jsonV = new JSONArray();
                    JSONObject jsonVolume = new JSONObject();
                    for (int j = 0; j < capSize; j++)
                    {
                        // Incremented before the chapter id is added, so the count includes every
                        // chapter, even if a later put fails.
                        nIndex++;
                        // 每一章的ID
                        jsonV.put(j, volume.getChapter(j).getChapterId());
                        // The volume entry is added inside the chapter loop, so a volume with no
                        // chapters stays an empty object in the array.
                        jsonVolume.put(volume.getVolumeId() + "", jsonV);
                    }
                    // 第i分卷
                    jsonArray.put(i, jsonVolume);
                    // Rebuilt after each volume, so the string ends up holding all volumes; if
                    // there are no volumes it stays the empty string.
                    newContent = jsonArray.toString();

                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Set even after a JSONException, so the count can be higher than the number of chapters
        // that actually reached the JSON text.
        state.setRetryCount(nIndex);
        state.setTaskName(newContent);
        return state;
    }

    /**
     * Adds a book id to the shared update queue without making duplicates; it returns true when
     * the id is already queued or was just added, and false when the queue does not exist.
     */
    private boolean addNeedCheckBook(Integer bookId)
    {
        boolean result = false;
        // The queue is replaced with a new empty list at the start of checkBookShelf, so it is
        // only null before the first shelf check.
        if (ShelfCheckService.getBookIds(service) == null)
        {
            result = false;
        }
        else if (ShelfCheckService.getBookIds(service).contains(bookId))
        {
            // An id that is already queued is not added again, so a book listed both as new on the
            // shelf and as updated is checked only once.
            LogUtil.logi("ShelfCheckService", "needCheckBookList.contains id=" + bookId);
            result = true;
        }
        else
        {
            result = ShelfCheckService.getBookIds(service).add(bookId);
        }
        return result;
    }

    /**
     * Runs at the end of every pass that has a network; the sync flag stays set until the server
     * answers with result true, so a failed sync is tried again on the next pass.
     */
    private void syncPushTag()
    {
        LogUtil.logi("ShelfCheckService", "检查是否需要同步推送tag...");
        // The flag is read from ShelfCheckService, so the GET below is sent only while that flag
        // is set.
        if (!ShelfCheckService.invokeGetSyncTag(service))
        {
            LogUtil.logi("ShelfCheckService", "不需要同步推送tag...");
            return;
        }

        LogUtil.logi("ShelfCheckService", "开始同步推送tag...");
        String responseStr = null;
        responseStr = ShelfCheckService.getCheckClient(service).sendRequest(EnumMethodType.GET, "/tag");
        if (!StringUtil.strNotNull(responseStr))
        {
            LogUtil.logi("ShelfCheckService", String.format("同步推送tag失败 没有返回数据或超时"));
            return;
        }

        LogUtil.logi("ShelfCheckService", String.format("syncPushTag responseStr=%s", responseStr));
        JSONObject responseJsonObj = JsonUtil.getJSONObject(responseStr);
        if (responseJsonObj == null)
        {
            LogUtil.logi("ShelfCheckService", String.format("同步推送tag失败 json数据错误"));
            return;
        }

        // A missing or false result leaves the sync flag set, so the request is made again on the
        // next pass.
        if (JsonUtil.getBoolean(responseJsonObj, "result"))
        {
            ShelfCheckService.invokeResetSyncTag(service);
            LogUtil.logi("ShelfCheckService", String.format("同步推送tag成功"));
        }
        else
        {
            LogUtil.logi("ShelfCheckService", String.format("同步推送tag失败 result=false"));
        }
    }

    /**
     * 发送并解析服务请求，检查书本有无更新
     *
     * @param bookId
     * @param mapString
     * @param nChapterCount
     */
    public boolean checkBook(int bookId, String mapString, int nChapterCount)
    {
        // Returns false without contacting the server when the network is down; processUpdateQueue
        // then sends no per-book notice for this id.
        if (!ReaderApplication.getInstance().isNetworkConnected())
        {
            LogUtil.logi("ShelfCheckService", "netWork error");
            return false;
        }

        // The local book is read only to supply its update time; a book that is not yet on the
        // shelf sends time 0.
        Book book = BookService.getBook(bookId);

        String updateTime = book == null ? "0" : book.getUpdateTime() + "";

        // The server receives only the MD5 of the catalog JSON from buildCatalogInfo, the
        // volume-plus-chapter count and the update time, not the catalog itself.
        String params = String.format("?md5=%s&chapterCount=%d&time=%s", MD5.MD5(mapString), nChapterCount, updateTime);
        LogUtil.logd("ShelfCheckService", "params=" + params);

        String responseStr = null;
        int nIndex = 0;
        // Makes at most 3 attempts and stops at the first non-empty response; if all 3 come back
        // empty, responseStr stays empty and the method returns false below.
        while (nIndex < 3)
        {
            responseStr = ShelfCheckService.getCheckClient(service).sendRequest(EnumMethodType.GET,
                    String.format("/ios/book/check/%d", bookId) + params);
            if (StringUtil.strNotNull(responseStr))
            {
                break;
            }
            nIndex++;
        }

        // Checked after the network calls, so an interrupt that arrives during a request stops the
        // work before any local data is changed.
        if (Thread.currentThread().isInterrupted())
        {
            LogUtil.logi("ShelfCheckService", "线程更新书籍 id=" + bookId + " 中 被中断！！！！");
            return false;
        }
        if (StringUtil.strIsNull(responseStr))
        {
            return false;
        }
        LogUtil.logi("ShelfCheckService", "checkbook id=" + bookId + "....." + responseStr);
        JSONObject resJsonObj = JsonUtil.getJSONObject(responseStr);
        // Any non-empty response makes the method return true, even when result is false and
        // nothing is applied.
        if (JsonUtil.getBoolean(resJsonObj, "result"))
        {
            // consistent decides whether the server's chapter list is appended to the local
            // catalog or replaces it.
            boolean consistent = JsonUtil.getBoolean(resJsonObj, "consistent");
            JSONObject bookJsonObject = JsonUtil.getJSONObject(resJsonObj, "book");
            JSONArray chapterlistJSONArray = JsonUtil.getJSONArray(resJsonObj, "list");
            LogUtil.logi("ShelfCheckService", "consistent=" + consistent);
            long start = 0;
            if (consistent)
            {
                // 与服务器数据一致
                LogUtil.logi("ShelfCheckService", "appendToCatalog");
                start = System.currentTimeMillis();
                // When consistent, only the new chapters are appended, and newChapterlist, if
                // present, is passed to updateCatalog with true.
                if (chapterlistJSONArray != null && chapterlistJSONArray.length() > 0)
                {
                    BookContentService.appendToCatalog(bookId, chapterlistJSONArray);
                }
                if (resJsonObj.has("newChapterlist"))
                {
                    JSONArray newChapterListJSONArray = JsonUtil.getJSONArray(resJsonObj, "newChapterlist");
                    LogUtil.logd("ShelfCheckService", "newChapterListJSONArray=" + newChapterListJSONArray.toString());
                    BookContentService.updateCatalog(bookId, newChapterListJSONArray, true);
                }
                LogUtil.logi("ShelfCheckService", "appendToCatalog 处理完毕 时间=" + (System.currentTimeMillis() - start));
            }
            else
            {
                // 与服务器数据不一致
                LogUtil.logi("ShelfCheckService", "updateCatalog");
                start = System.currentTimeMillis();
                // When the data differ, the full list from the server is passed to updateCatalog
                // with false, even if the list is null.
                BookContentService.updateCatalog(bookId, chapterlistJSONArray, false);
                LogUtil.logi("ShelfCheckService", "updateCatalog 处理完毕 时间=" + (System.currentTimeMillis() - start));
            }

            // A book that was new on the shelf has no local row yet, so it is added; otherwise the
            // existing row is updated from the same JSON object.
            if (BookService.getBook(bookId) == null)
            {
                BookService.addBookToShelf(bookJsonObject);
            }
            else
            {
                BookService.updateBookToShelf(bookJsonObject);
            }
            // After the add or update, a Book is built from the server JSON and saved again
            // through updateBook.
            Book book2 = BookService.getBook(bookJsonObject);
            BookService.updateBook(book2);

            // The bookmark is updated only when the server sends both chapterId and position.
            if (bookJsonObject.has("chapterId") && bookJsonObject.has("position"))
            {
                int chapterId = JsonUtil.getInt(bookJsonObject, "chapterId");
                int position = JsonUtil.getInt(bookJsonObject, "position");
                LogUtil.logi("ShelfCheckService", String.format("checkbook bookmark={chapterId=%d, position=%d}", chapterId, position));
                BookmarkService.updateBookmark(bookId, chapterId, position);
            }
        }
        // Reached for every non-empty response, whatever the result field held.
        return true;
    }

    /**
     * 处理更新队列
     *
     * @return 已处理的书的数量
     */
    private int processUpdateQueue()
    {
        LogUtil.logi("ShelfCheckService", String.format("开始处理更新书籍队列，共有%d本书籍需要更新。", ShelfCheckService.getBookIds(service).size()));
        // An empty queue still sends the no-need notice, so the shelf view is told that nothing
        // changed.
        if (ShelfCheckService.getBookIds(service) == null || ShelfCheckService.getBookIds(service).size() == 0)
        {
            ShelfCheckService.invokePushNotify(service, EnumLocalTType.RELOAD_SHELF_NO_NEED);
            LogUtil.logi("ShelfCheckService", "处理更新书籍队列完毕");
            return 0;
        }
        // Counts the books attempted, not the ones that succeeded; checkBookShelf compares this
        // with the queue size to decide whether the check time is saved.
        int val = 0;
        // Walks the queue from the last id to the first; the queue is only read here, never
        // shortened.
        for (int x = ShelfCheckService.getBookIds(service).size() - 1; x >= 0; x--)
        {
            int id = ShelfCheckService.getBookIds(service).get(x);
            // Checked before each book, so an interrupt leaves the remaining books unprocessed and
            // val below the queue size.
            if (Thread.currentThread().isInterrupted())
            {
                LogUtil.logi("ShelfCheckService", "线程更新书籍 id=" + id + " 前 被中断！！！！");
                break;
            }
            LogUtil.logi("ShelfCheckService", "处理更新书籍id=" + id);
            // Each book's catalog digest is built just before its check, so it reflects any
            // changes made to earlier books in this pass.
            ShelfCheckState state = buildCatalogInfo(id);
            long s = 0;
            boolean isSuccess = false;
            s = System.currentTimeMillis();
            isSuccess = checkBook(id, state.getTaskName(), state.getRetryCount());
            long e = System.currentTimeMillis();
            // Counted after checkBook returns, so a failed check still counts; with 3 queued books
            // and an interrupt after the second, val is 2 and the check time is not saved.
            val++;
            if (Thread.currentThread().isInterrupted())
            {
                LogUtil.logi("ShelfCheckService", "");
                break;
            }
            LogUtil.logi("ShelfCheckService", "处理更新书籍,id=" + id + ",时间=" + (e - s));
            // The per-book notice is sent only when checkBook returned true, which means any
            // non-empty response.
            if (isSuccess)
            {
                ShelfCheckService.invokePushNotifyForBook(service, EnumLocalTType.SHELF_SHOW_ADD, id);
            }
        }

        // Runs after the loop even when it stopped early on an interrupt.
        ReaderApplication.getInstance().checkServerMsg();
        // On interrupt the end notice is skipped, so listeners receive no SHELF_SHOW_ADD_END for a
        // partial pass.
        if (Thread.currentThread().isInterrupted())
        {
            LogUtil.logi("ShelfCheckService", "");
            return val;
        }
        ShelfCheckService.invokePushNotify(service, EnumLocalTType.SHELF_SHOW_ADD_END);
        LogUtil.logi("ShelfCheckService", "处理更新书籍队列完毕");
        return val;
    }

    /**
     * Performs one pass. The order matters: device info goes first, the shelf check only runs for
     * a logged-in user, and the push tag sync comes last, after the updating flag has already been
     * cleared.
     */
    private void doCheck()
    {
        if (!ReaderApplication.getInstance().isNetworkConnected())
        {
            LogUtil.logi("ShelfCheckService", "没有网络连接，退出本次后台任务。 ");
            return;
        }
        // Set only after the network check, so a pass with no network never marks the service as
        // updating.
        ShelfCheckService.setUpdating(service, true);
        // 检测客户端信息是否更新
        uploadClientInfo();
        // A stop request here skips both the shelf check and the push tag sync for this pass.
        if (!running)
        {
            LogUtil.logi("ShelfCheckService", "线程在执行完checkClintInfoIsUpdate被中断！！！！");
            return;
        }
        // When no user is logged in, the shelf and the update queue are left as they were on the
        // previous pass.
        if (ShelfCheckService.invokeIsUserLogin(service))
        {
            // 检测书架是否有更新 并更新队列
            checkBookShelf();
            if (!running)
            {
                LogUtil.logi("ShelfCheckService", "线程在执行完checkBookShelf被中断！！！！");
            }
        }
        else
        {
            LogUtil.logi("ShelfCheckService", "用户未登录，不需要检查更新书架。 ");
        }

        // Cleared before syncPushTag, so the service does not report updating while the tag
        // request runs.
        ShelfCheckService.setUpdating(service, false);
        // 同步推送tag
        syncPushTag();
    }

    /**
     * 检测客户端消息是否已经上传过 如果没上传过，就把消息上传到服务器
     *
     * @return 总是返回true
     */
    private boolean uploadClientInfo()
    {
        LogUtil.logi("ShelfCheckService", "检查是否上传过客户端信息...");
        // The upload is skipped only when the push tag is saved and more than 3 successful uploads
        // have been counted; for example, with the tag saved and uploadCount at 0, four more
        // passes upload before the skip applies.
        if (ShelfCheckService.invokeGetPushTag(service))
        {
            if (uploadCount > 3)
            {
                LogUtil.logi("ShelfCheckService", "已经上传过客户端信息...");
                return true;
            }
        }
        LogUtil.logi("ShelfCheckService", "没有上传过客户端信息，开始上传...");

        String responseStr = null;
        //这个是百度推送的id
        final String baiduUserId = ConfigService.getStringValue("bd-userId");
        //百度推送的渠道id
        final String channelId = ConfigService.getStringValue("bd-channelId");

        // Sends the two stored push-service ids and a fixed type of 2; a missing config value is
        // sent as whatever getStringValue returned.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("baiduId", baiduUserId);
        params.put("channelId", channelId);
        params.put("type", 2);

        responseStr = ShelfCheckService.getCheckClient(service).sendRequest(EnumMethodType.POST, "/ios/device/token", params);

        // Failures only log and return true, so doCheck continues with the shelf check whatever
        // happens here.
        if (!StringUtil.strNotNull(responseStr))
        {
            LogUtil.logi("ShelfCheckService", String.format("上传客户端信息失败", responseStr));
            return true;
        }

        LogUtil.logi("ShelfCheckService", String.format("ClintInfoIsUpdat responseStr=%s", responseStr));
        JSONObject jsonObject = JsonUtil.getJSONObject(responseStr);
        if (jsonObject == null)
        {
            LogUtil.logi("ShelfCheckService", "error........checkBookShelf");
            return true;
        }

        // Only a true result counts the upload and saves the push tag; a false result leaves both
        // unchanged.
        if (JsonUtil.getBoolean(jsonObject, "result"))
        {
            uploadCount++;
            ShelfCheckService.invokeSavePushTag(service);
            LogUtil.logi("ShelfCheckService", String.format("上传客户端信息成功", responseStr));
        }

        // The value is always true and doCheck ignores it.
        return true;
    }

    /**
     * 问服务器,看看这是否已经更新.
     */
    private void checkBookShelf()
    {
        LogUtil.logi("ShelfCheckService", "开始检查书架内容是否有更新...");
        // Replaces the shared queue with an empty list on every shelf check, so ids queued on
        // earlier passes are dropped.
        ShelfCheckService.setBookIds(service, new ArrayList<Integer>());
        // The shelf ids string is hashed and sent so the server can compare it with its own shelf.
        String md5 = BookService.getBookShelfIdsStr();
        // The last saved server time is stored in config, so it survives thread restarts; the
        // lastCheckTime field only holds it during this call.
        lastCheckTime = ConfigService.getLongValue("config_shelf_check_time");
        // An empty local shelf sends time 0 whatever time was saved earlier.
        if (StringUtil.strIsNull(md5))
        {
            lastCheckTime = 0;
        }
        String params = String.format("?md5=%s&time=%s", MD5.MD5(md5), lastCheckTime + "");

        String responseStr = ShelfCheckService.getCheckClient(service).sendRequest(EnumMethodType.GET, "/ios/shelf/check" + params);

        // With no response, the shelf is reloaded from the local database and the queue stays
        // empty.
        if (StringUtil.strIsNull(responseStr))
        {
            LogUtil.logi("ShelfCheckService", "responseStr is null");
            //不更新服务器数据，从数据库中重新读取数据。
            ShelfCheckService.invokePushNotify(service, EnumLocalTType.RELOAD_SHELF_FROM_DB);
        }
        else
        {
            LogUtil.logi("ShelfCheckService", responseStr);
            JSONObject resJson = JsonUtil.getJSONObject(responseStr);
            // Unparseable JSON ends the check with no notice sent and no local change.
            if (resJson == null)
            {
                LogUtil.logi("ShelfCheckService", "error........checkBookShelf");
                return;
            }
            if (JsonUtil.getBoolean(resJson, "result"))
            {
                // Without shelfList the shelf is left as it is and only newBookList below fills
                // the queue.
                if (resJson.has("shelfList"))
                {
                    JSONArray shelfListJSONArray = JsonUtil.getJSONArray(resJson, "shelfList");
                    // An empty shelfList returns at once, so newBookList is not read and the check
                    // time is not saved on this pass.
                    if (shelfListJSONArray == null || shelfListJSONArray.length() == 0)
                    {
                        LogUtil.logi("ShelfCheckService", "书架内容没有变化，不需要处理。");
                        ShelfCheckService.invokePushNotify(service, EnumLocalTType.RELOAD_SHELF_NO_NEED);
                        return;
                    }
                    // new book ids
                    ArrayList<Integer> newBookIdsList = new ArrayList<>();
                    Integer id;

                    for (int i = 0; i < shelfListJSONArray.length(); i++)
                    {
                        try
                        {
                            // Each entry is cast directly to Integer; an entry whose get throws
                            // JSONException is skipped.
                            id = (Integer) shelfListJSONArray.get(i);
                            newBookIdsList.add(id);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    LogUtil.logi("ShelfCheckService", "开始处理旧书架中应该删除掉的书");
                    // Books in the local shelf that are missing from the server list are deleted
                    // before any new book is queued.
                    List<Integer> allOldIds = BookService.listBookShelfIds();
                    for (Integer oldId : allOldIds)
                    {
                        if (!newBookIdsList.contains(oldId))
                        {
                            LogUtil.logi("ShelfCheckService", "更新书架，从本地删除book id=" + oldId);
                            BookService.delBook(oldId);
                        }
                    }
                    LogUtil.logi("ShelfCheckService", "处理旧书架中应该删除掉的书  处理完毕");

                    LogUtil.logi("ShelfCheckService", "开始处理新书");
                    LogUtil.logi("ShelfCheckService", "本地书架=" + allOldIds.toString());
                    LogUtil.logi("ShelfCheckService", "新书架  =" + newBookIdsList.toString());
                    for (int i = 0; i < newBookIdsList.size(); i++)
                    {
                        id = newBookIdsList.get(i);
                        // Only ids that are not yet in the local shelf are queued here; books
                        // already present are queued only if they appear in newBookList.
                        if (!allOldIds.contains(id))
                        {
                            LogUtil.logi("ShelfCheckService", "处理新书 添加书bookId=" + id + " 到更新书籍任务队列");
                            addNeedCheckBook(id);
                        }
                    }
                    LogUtil.logi("ShelfCheckService", "处理新书 处理完毕");
                    LogUtil.logi("ShelfCheckService", "newBookIdsList=" + newBookIdsList.toString());
                }

                // newBookList holds books already on the shelf that have updates; they join the
                // same queue, and addNeedCheckBook drops duplicates.
                JSONArray newBookList = JsonUtil.getJSONArray(resJson, "newBookList");
                if (newBookList == null || newBookList.length() == 0)
                {
                    LogUtil.logi("ShelfCheckService", "没有书籍需要更新...");
                }
                else
                {
                    for (int i = 0; i < newBookList.length(); i++)
                    {
                        try
                        {
                            addNeedCheckBook((Integer) newBookList.get(i));
                        }
                        catch (JSONException e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                    LogUtil.logi("ShelfCheckService", "needCheckBookList=" + ShelfCheckService.getBookIds(service).toString());
                }

                // A stop request here leaves the queue filled but unprocessed, and the check time
                // stays unchanged.
                if (!running)
                {
                    LogUtil.logi("ShelfCheckService", "线程在执行完checkShelfList被中断！！！！");
                    return;
                }
                // 业务逻辑：如果处理了队列中所有的书（一般肯定是处理了所有书的，不成功也继续处理），才更新本次检查计时器。
                // 新的计时器是返回json包中包含的毫秒数。
                int successProcessCount = processUpdateQueue();
                // The server's millis is saved only when every queued book was attempted;
                // otherwise the next pass sends the older time again.
                if (successProcessCount == ShelfCheckService.getBookIds(service).size())
                {
                    ConfigService.saveValue("config_shelf_check_time", JsonUtil.getLong(resJson, "millis"));
                }
            }
            else
            {
                // A false result is treated as not logged in: the whole local shelf is deleted and
                // an empty-shelf notice is sent.
                Log.d("ShelfCheckService", "--->检查书架时用户未登录");
                BookService.delBookAll();
                ShelfCheckService.invokePushNotify(service, EnumLocalTType.SHELF_SHOW_EMPTY);
                String code = JsonUtil.getString(resJson, "code");
                // For code ac-62 the user id is also set to 0 and the empty-shelf notice is sent a
                // second time.
                if (!TextUtils.isEmpty(code) && code.equals("ac-62"))
                {

                    // 用户未登录,更改登录状态
                    ReaderApplication.getInstance().setUserId(0);
                    ShelfCheckService.invokePushNotify(service, EnumLocalTType.SHELF_SHOW_EMPTY);
                }
            }
        }
    }

    /**
     * Setting false stops the loop after the current step; it does not wake a sleeping thread,
     * which requires interrupting it.
     */
    public void setRunning(boolean running)
    {
        this.running = running;
    }
}
