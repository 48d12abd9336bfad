/*
 * Loads, pages and shows chapters in a reading screen, and handles the purchase prompts and
 * comment overlays (danmaku) tied to each chapter. Creation schedules reloadContent, which lays
 * out the current chapter from local storage through dealContent; if the stored content is empty,
 * buyChapter posts a network request. Every reply returns as a JSON string to handleMessage on the
 * fragment's handler. Successful chapter replies are saved through ChapterService and laid out
 * again, while refusals pass through handlePayInfo to displayError, which draws an error or
 * purchase prompt on the current page view. The shared fields currChapterId, preChapterId,
 * nextChapterId, isFirstLoad and downloadNextOrPreFlag decide which endpoint each request uses and
 * which neighbour chapters are prefetched.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumErrorCodeType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.EnumInfo;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ReadPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ChapterDeleteReceiver;
import unnamed.BookmarkSaver;
import unnamed.ContentRefresher;
import unnamed.NextChapterReceiver;

/**
 * Abstract base for reading screens. Subclasses supply initTimeOut, refreshChapterView and the
 * four danmaku and comment handlers. The fields readView, pageList, handler, currChapterId, bookId
 * and loading are inherited from BaseReadFragmentSuper.
 */
public abstract class BaseReadFragment extends BaseReadFragmentSuper {

    private static String logTag = BaseReadFragment.class.getSimpleName();
    protected static final int GO_TO_PAY = 1;
    public StringSyncThread syncThread;
    /**
     * Set by buyChapter(isAutoBuy, ...) and read only when a WHAT_CHAPTER_CONTENT reply succeeds,
     * to record the one-time purchase statistic.
     */
    protected boolean buyChapter;
    /**
     * Holds only the latest danmaku or comment request, because each loader overwrites it.
     */
    protected StringSyncThread barrageThread;


    /**
     * 阅读页面双缓冲池
     */
    protected PageWorker[] workers = {new PageWorker(), new PageWorker()};
    /**
     * Always 0 or 1. getCurrWorker reads this index, changeCurrWorker flips it, and getUnuseWorker
     * returns the other slot of workers.
     */
    private int workerIndex = 0;


    /**
     * getCurrentPage indexes this list with readView's current index, so the list must hold an
     * entry at that index when it is called.
     */
    protected List<Page> tempPageList;

    /**
     * Background prefetch request. buyChapter cancels it before a chapter2 request, and onDestroy
     * cancels it too.
     */
    protected StringSyncThread chapterContentThreadBg;
    /**
     * Foreground chapter request started by buyChapter; onDestroy cancels it.
     */
    protected StringSyncThread chapterContentThread;


    /**
     * Last error type shown by displayError, recorded only while the fragment is added.
     */
    protected EnumErrorCodeType errorCodeType;
    /**
     * 收到消息中的章节id
     */
    protected List<Integer> downloadChapterAry = new ArrayList<Integer>();

    /**
     * When true, buyChapter uses the chapter1 endpoint keyed by currChapterId; when false, it uses
     * chapter2 with a direction. A successful WHAT_CHAPTER_CONTENT reply clears it. It is set back
     * to true when the last chapter is reached and in onActivityResult.
     */
    protected boolean isFirstLoad = true;
    protected static final int DOWNLOAD_FLAG_NEXT = 1;// 下一章节
    protected static final int DOWNLOAD_FLAG_PRE = -1; // 上一章节
    /**
     * Sent as the request's direction argument and read back as msg.arg1. In buyChapter, any value
     * other than -1, including the initial 0, sends next=true.
     */
    protected int downloadNextOrPreFlag = 0; // 下一章节1，上一章节-1

    /**
     * Passed to chapter requests as the second flag. handleMessage treats msg.arg2 == 1 (this ON
     * value) as the cue to call refreshChapterView.
     */
    protected static final int AUTO_FLAG_ON = 1;// 自动购买
    protected static final int AUTO_FLAG_OFF = 0;// 手动购买
    protected static final int GO_TO_LOGIN = 2;
    protected static final int GO_TO_OFFER = 3;

    /**
     * Both stay -1 until a reply reports isFirst or isLast, and then take that reply's chapterId.
     */
    protected int firstChapterID = -1;
    protected int lastChapterId = -1;
    protected boolean hasNetWorkError = false;
    /**
     * Set to true only in the MORE branch that finds no further chapter.
     */
    protected boolean isLastChapter = false;//默认不是最后一个章节

    /**
     * Page chosen by the last successful dealContent.
     */
    private int pageIndex;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receiver fields below are initialized when the fragment is constructed, so both
        // exist before this registration. onDestroy unregisters them.
        activity.registerReceiver(mqttReceiver, new IntentFilter(
                "mqtt_notify"));
        activity.registerReceiver(preDownloadReceiver, new IntentFilter(
                "intent_filter_pre_download"));
    }

    /**
     * Registered in onAttach for the "intent_filter_pre_download" action.
     */
    private BroadcastReceiver preDownloadReceiver = new NextChapterReceiver(this);
    /**
     * Registered in onAttach for the "mqtt_notify" action.
     */
    private BroadcastReceiver mqttReceiver = new ChapterDeleteReceiver(this);


    /**
     * 返回临时页集合的引用 用于复用
     *
     * @return
     */
    public List<Page> getTempPageList() {
        return tempPageList;
    }

    /**
     * 返回当前页面
     *
     * @return
     */
    public Page getCurrentPage() {
        // Throws if tempPageList is null or shorter than the view's current index.
        int currentIndex = readView.getCurrentIndex();
        return tempPageList.get(currentIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ChapterService.delBook runs only when the network is up, but the load below runs either
        // way.
        if (isNetworkConnected()) {
            ChapterService.delBook(bookId);
        }
        // loading blocks page turns through isPagingAvailable until dealContent succeeds or
        // displayError clears it.
        loading = true;
        new LoadTask(this).execute();
    }


    /**
     * 加载线程
     */
    public static class LoadTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Static nested task that holds the fragment through an explicit field. onPostExecute runs
         * reloadContent on the UI thread.
         */
        final BaseReadFragment fragment;

        public LoadTask(BaseReadFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A null activity means the fragment is detached, so false skips reloadContent in
            // onPostExecute.
            if (fragment.getActivity() == null) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                fragment.reloadContent();
            }
        }
    }

    public void reloadContent() {
        // setSize runs first because dealContent lays out pages from width, height, vSpacing and
        // fontSize. dealContent(true) then requests the chapter over the network if the stored
        // copy is empty.
        setSize();
        loadDanmakuCount(currChapterId);
        dealContent(true);
    }

    /**
     * 已经没有更多章节时调用
     */
    abstract void initTimeOut();

    /**
     * 自动购买加载章节时调用
     */
    abstract void refreshChapterView();

    public static Handler getHandler(BaseReadFragment fragment){
        // Static access to the inherited handler, so callers holding only a fragment reference can
        // post to it.
        return fragment.handler;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * 收到handler消息
     *
     * @param msg
     * @return
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Returns false without touching any state once the fragment is destroyed; otherwise it
        // returns true.
        boolean bl = true;
        if (destroyed) {
            bl = false;
        } else {
            super.handleMessage(msg);
            // msg.obj must be a String; the cast throws for any other type. A failed request is
            // detected below as a null jsonObject.
            String callbackStr = (String) msg.obj;
            JSONObject jsonObject = JsonUtil.getJSONObject(callbackStr);
            final String content = JsonUtil.getString(jsonObject, "message");
            final String chapterName = JsonUtil.getString(jsonObject, "title");
            final String authorWords = JsonUtil.getString(jsonObject, "additional");
            final String cipher_key = JsonUtil.getString(jsonObject, "key");
            boolean isFirst = JsonUtil.getBoolean(jsonObject, "isFirst");
            boolean isLast = JsonUtil.getBoolean(jsonObject, "isLast");
            final int currChapterId = JsonUtil.getInt(jsonObject, "chapterId");
            // Every reply is appended here, danmaku replies included, so the list can hold
            // duplicates and zero ids.
            downloadChapterAry.add(currChapterId);
            if (isFirst) {
                firstChapterID = currChapterId;
            }
            if (isLast) {
                lastChapterId = currChapterId;
            }

            switch (msg.what) {
                // Reply to a chapter1 request, sent while isFirstLoad is true.
                case WHAT_CHAPTER_CONTENT: // 加载章节
                    if (jsonObject == null) {
                        LogUtil.logd(logTag, "加载章节失败, 网络错误, chapterId=" + this.currChapterId);
                        this.hasNetWorkError = true;
                        showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, callbackStr, chapterName);
                        return bl;
                    }


                    if (isFirst) {
                        // -2 marks that no neighbour exists in that direction, as distinct from 0
                        // (not yet known).
                        preChapterId = -2;
                        System.out.println("--->该章节是第一章 " + currChapterId);
                    }
                    if (isLast) {
                        nextChapterId = -2;
                        System.out.println("--->该章节是最后一章 " + currChapterId);
                    }

                    this.isFirstLoad = false;
                    this.hasNetWorkError = false;
                    // A chapterId of 0 counts as absent, so the current id is kept.
                    if (currChapterId != 0) {
                        this.currChapterId = currChapterId;
                    }

                    if (msg.arg2 == 1) {
                        refreshChapterView();
                    }
                    // On success both prefetches run after currChapterId is updated, so they are
                    // keyed by the new chapter. The second prefetch replaces the
                    // chapterContentThreadBg reference set by the first.
                    if (JsonUtil.getBoolean(jsonObject, "result")) {
                        loadNextChapterBg();// 预下载下一个章节内容

                        if (isFirst) {
                            LogUtil.logd(logTag, "--->该章节是第一章，不预加载上一个章节，chapterId=" + currChapterId);
                        } else {
                            loadPreChapterBg();
                        }

                        try {
                            ChapterService.saveChapter(bookId, this.currChapterId, chapterName, content, authorWords, cipher_key);
                            // dealContent(false) lays out what was just saved. Passing false means
                            // empty content does not start another request.
                            dealContent(false);
                            if (buyChapter) {//购买成功
                                // The "config_buy" flag limits the purchase statistic to the first
                                // successful purchase.
                                if (!ConfigService.getBooleanValue("config_buy")) {
                                    ConfigService.saveValue("config_buy", true);
                                    StatService.onEvent(getActivity(), "buy", "购买", 1);
                                }
                            }
                        } catch (Exception e) {
                            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, e.getMessage());
                        }
                    } else {
                        // result false means the chapter was refused, for example for login or
                        // payment. handlePayInfo turns the code into a prompt.
                        handlePayInfo(jsonObject);
                    }
                    break;

                // Reply to a background prefetch. arg1 gives the direction, and a failure is only
                // logged, because the page on screen is unaffected.
                case WHAT_CHAPTER_CONTENT_PRE: // 预加载上一章节或下一章节
                    if (jsonObject == null) {
                        String downType = (msg.arg1 == DOWNLOAD_FLAG_PRE) ? "预加载上一章节" : "预加载下一章节";
                        LogUtil.logd(logTag, downType + "失败, 网络错误");
                        return bl;
                    }
                    if (JsonUtil.getBoolean(jsonObject, "result")) {//下载成功
                        String downType = "预加载下一章节";
                        if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                            downType = "预加载上一章节";
                            // After a successful prefetch, preChapterId or nextChapterId holds the
                            // neighbour's id. Exceptions from saving are ignored.
                            this.preChapterId = currChapterId;
                        } else {
                            this.nextChapterId = currChapterId;
                        }

                        LogUtil.logd(logTag, downType + "成功, chapterId=" + currChapterId);
                        try {
                            ChapterService.saveChapter(bookId, currChapterId, chapterName, content, authorWords, cipher_key);
                        } catch (Exception e) {
                        }
                    } else {
                        String downType = "预加载下一章节";
                        if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                            downType = "预加载上一章节";
                        }
                        LogUtil.logd(logTag, downType + "失败, chapterId=" + currChapterId);

                    }

                    break;

                // Reply to a chapter2 request made when a page turn crosses a chapter edge; the
                // request is keyed by the old currChapterId.
                case WHAT_CHAPTER_CONTENT_MORE: // 翻到上一章节或下一章节
                    if (jsonObject == null) {
                        String loadType = "加载上一章节";
                        if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                            loadType = "加载上一章节";
                        } else {
                            loadType = "加载下一章节";
                        }
                        LogUtil.logd(logTag, loadType + "失败, 网络错误");
                        this.hasNetWorkError = true;
                        showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, callbackStr);
                        return bl;
                    }
                    this.hasNetWorkError = false;
                    if (JsonUtil.getBoolean(jsonObject, "result")) {//下载成功
                        // Example, going forward: at chapter 10 a reply for 11 sets
                        // currChapterId=11, preChapterId=10 and nextChapterId=0, then prefetches
                        // the chapter after 11. Going backward, a reply for 9 sets
                        // currChapterId=9, nextChapterId=10 and preChapterId=0, with no prefetch.
                        int oldChapterId = this.currChapterId;
                        this.currChapterId = currChapterId;
                        LogUtil.logd(logTag, "设置 currChapterId=" + currChapterId);
                        String loadType = "加载下一章节";
                        if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                            loadType = "加载上一章节（利用上一章节id加载本章节）";
                            LogUtil.logd(logTag, loadType + "成功, chapterId=" + currChapterId + ",chapterName=" + chapterName);
                            this.preChapterId = 0;
                            LogUtil.logd(logTag, loadType + "设置 preChapterId=" + preChapterId);
                            this.nextChapterId = oldChapterId;
                            LogUtil.logd(logTag, loadType + "设置 nextChapterId=" + nextChapterId);
                        } else {
                            LogUtil.logd(logTag, loadType + "（利用上一章节id加载本章节）" + "成功, chapterId=" + currChapterId + ",chapterName=" + chapterName);
                            this.preChapterId = oldChapterId;
                            LogUtil.logd(logTag, loadType + "（利用上一章节id加载本章节）" + "设置 preChapterId=" + preChapterId);
                            this.nextChapterId = 0;
                            LogUtil.logd(logTag, loadType + "（利用上一章节id加载本章节）" + "设置 nextChapterId=" + nextChapterId);

                            //再预加载下一章节
                            loadNextChapterBg();
                        }

                        try {
                            ChapterService.saveChapter(bookId, currChapterId, chapterName, content, authorWords, cipher_key);
                            dealContent(false);
                        } catch (Exception e) {
                            hasNetWorkError = true;
                            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, e.getMessage(), chapterName);
                        }

                        // Danmaku for the new chapter are reloaded only while the overlay is open.
                        if (isDanmakuOpened) {
                            loadDanmakuAll(this.currChapterId);
                        }
                    } else if (!isLast) {
                        String loadType = "加载上一章节（利用上一章节id加载本章节）";
                        if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                            loadType = "加载上一章节（利用上一章节id加载本章节）";
                            LogUtil.logd(logTag, loadType + "失败, chapterId=" + currChapterId + ",chapterName=" + chapterName);
                            this.preChapterId = 0;
                            LogUtil.logd(logTag, loadType + "设置 preChapterId=" + preChapterId);
                            this.nextChapterId = this.currChapterId;
                            LogUtil.logd(logTag, loadType + "设置 nextChapterId=" + nextChapterId);
                        } else {
                            loadType = "加载下一章节（利用上一章节id加载本章节）";
                            LogUtil.logd(logTag, loadType + "失败, chapterId=" + currChapterId + ",chapterName=" + chapterName);
                            this.preChapterId = this.currChapterId;
                            LogUtil.logd(logTag, loadType + "设置 preChapterId=" + preChapterId);
                            this.nextChapterId = 0;

                            LogUtil.logd(logTag, loadType + "设置 nextChapterId=" + nextChapterId);
                        }

                        if (currChapterId != 0) {
                            this.currChapterId = currChapterId;
                        }
                        LogUtil.logd(logTag, loadType + "设置 currChapterId=" + this.currChapterId);
                        if (isFirst) {
                            this.preChapterId = -2;
                        }
                        handlePayInfo(jsonObject);

                    } else {
                        // Refused and last. nextChapterId becomes -2, and isFirstLoad is set true,
                        // so the next buyChapter uses chapter1 for the current id.
                        LogUtil.logd(logTag, "已经没有更多章节了....");
                        this.nextChapterId = -2;
                        LogUtil.logd(logTag, "设置 nextChapterId=" + nextChapterId);
                        this.preChapterId = this.currChapterId;
                        LogUtil.logd(logTag, "设置 preChapterId=" + preChapterId);
                        initTimeOut();
                        this.isFirstLoad = true;
                        this.isLastChapter = true;
                    }
                    break;

                // The end-of-chapter comments are requested after every danmaku reply, including
                // failed ones, so the two loads run in sequence.
                case WHAT_BARRAGE_ALL: // 所有弹幕
                    System.out.println("--->所有弹幕 callbackStr=" + callbackStr);
                    if (JsonUtil.getBoolean(jsonObject, "result")) {
                        JSONArray danmuArray = JsonUtil.getJSONArray(jsonObject, "datas");
                        handleAllDanmaku(danmuArray);
                    } else {
                        System.out.println("加载章节 " + this.currChapterId + " 所有弹幕失败");
                    }

                    loadEndChapterComment(this.currChapterId);
                    break;

                // Per-paragraph counts, read from "datas" like the full danmaku list.
                case WHAT_BARRAGE_COUNT: // 弹幕数量
                    if (JsonUtil.getBoolean(jsonObject, "result")) {
                        JSONArray danmuArray = JsonUtil.getJSONArray(jsonObject, "datas");
                        handleDanmakuCount(danmuArray);
                    } else {
                        System.out.println("加载章节 " + this.currChapterId + " 弹幕数量失败");
                    }
                    break;

                // End-of-chapter comments are read from the "data" key, not "datas".
                case WHAT_BARRAGE_CHAPTER_END: // 章末评论
                    if (JsonUtil.getBoolean(jsonObject, "result")) {
                        System.out.println("--->章末评论=" + callbackStr);
                        handleEndComments(JsonUtil.getJSONArray(jsonObject, "data"));

                    } else {
                        System.out.println("加载章节 " + this.currChapterId + " 章节评论失败");
                    }
                    break;
                case WHAT_BARRAGE_SEND_CHAPTER: // 发送弹幕
                    // The whole reply object is passed on, even when it is null.
                    handleSendDanmakuResult(jsonObject);
                    break;

            }

        }
        return bl;
    }

    abstract void handleDanmakuCount(JSONArray danmuArray);

    abstract void handleAllDanmaku(JSONArray danmuArray);

    abstract void handleSendDanmakuResult(JSONObject jsonObject);

    abstract void handleEndComments(JSONArray jsonArray);


    private void handlePayInfo(JSONObject jsonObject) {
        EnumErrorCodeType errorCodeType = EnumErrorCodeType.NONE;
        // The balance arrives as a decimal and is scaled by 100 and truncated, so it can be
        // compared with the integer price. Example: balance 1.5 gives 150, and a price of 200 is
        // more than 150, so the result is PAY_NO_MONEY.
        double balanceM = JsonUtil.getDouble(jsonObject, "balance");
        int balance = (int) (balanceM * 100);
        int price = JsonUtil.getInt(jsonObject, "price");
        int words = JsonUtil.getInt(jsonObject, "words");
        String code = JsonUtil.getString(jsonObject, "code");
        String chapterName = JsonUtil.getString(jsonObject, "title");
        // A missing or unknown code leaves errorCodeType NONE and the message at its default.
        EnumInfo info = EnumInfo.getEnum(code);
        String msg2 = "未知错误";
        if (info != null) {
            msg2 = info.getDesc();
            switch (info) {
                case ACCOUNTS_NO_LOGIN:
                    errorCodeType = EnumErrorCodeType.NO_LOGIN;
                    break;
                case PAYED_NEED:

                    errorCodeType = EnumErrorCodeType.PAY_NEED;
                    if (price > balance) {
                        msg2 = "本章需要购买，您余额不足，请充值";
                        // The getString calls are guarded by isAdded because resources need an
                        // attached fragment.
                        if (isAdded()) {
                            msg2 = getString(R.string.chapter_pay_default_message);
                        }
                        errorCodeType = EnumErrorCodeType.PAY_NO_MONEY;
                    }

                    break;
                case PAY_FAIL:
                    errorCodeType = EnumErrorCodeType.PAY_FAIL;
                    break;
                case OBJECT_NOT_EXIST:
                    errorCodeType = EnumErrorCodeType.NO_OBJECT;
                    break;
                case PAY_MONEY_INSUFFICIENT:
                    errorCodeType = EnumErrorCodeType.PAY_NO_MONEY;
                    break;
                default:
                    // Any other code is treated as a download error and sets hasNetWorkError.
                    hasNetWorkError = true;
                    errorCodeType = EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR;
                    break;
            }
        }


        // Builds the detail line: the price in an orange HTML font tag with the coin label, then "
        // / " and the word count.
        String priceText = price + "";
        String wordsText = words + "";
        if (isAdded()) {
            priceText = "<font color='#ff6600'>" + priceText + getString(R.string.chapter_pay_coins) + "</font>";
        } else {
            priceText = "<font color='#ff6600'>" + priceText + "岩币</font>";
        }
        wordsText = wordsText + getString(R.string.chapter_pay_words);
        String msg = priceText + " / " + wordsText;
        // The local msg2 becomes displayError's title and msg becomes its detail, so the names
        // swap at this call.
        displayError(errorCodeType, msg2, msg, chapterName);
    }


    /**
     * 准备加载章节内容
     *
     * @param secondLoad 内容为空时是否请求章节
     */
    public boolean dealContent(boolean secondLoad) {
        boolean isSuccess = false;
        int currChapterId = this.currChapterId;
        // Reads the stored copy of currChapterId. State 2 means it failed its check, state 3 means
        // it is empty, and any other state is treated as usable content.
        ChapterResult result = ChapterService.getChapterContent(bookId, currChapterId);
        EnumErrorCodeType errorCodeType = EnumErrorCodeType.NONE;
        switch (result.getState()) {
            case 2: // 校验失败
                errorCodeType = EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR;
                String msg = errorCodeType.getDesc();
                this.showErrorView(errorCodeType, msg);
                isSuccess = false;
                break;

            case 3: // 内容为空
                if (secondLoad) {
                    // Only the first load asks the network. buyChapter(false) requests without
                    // auto-buy and sets loading.
                    buyChapter(false);
                }
                isSuccess = false;
                break;

            default:
                String authorWords = ChapterService.getChapterAdditionalContent(bookId, currChapterId);
                String chapterName = ChapterService.getChapterNameContent(bookId, currChapterId);
                String currChapterContent = result.getData();

                // Built at most once and reused for every later chapter.
                Bitmap endAdBitmap = getEndAdBitmap();

                // Laid out with the current worker, and the result replaces pageList.
                pageList = PageManager.newDealContent(
                        getCurrWorker(), chapterName,
                        currChapterContent, authorWords,
                        width, height, vSpacing, fontSize, endAdBitmap, fontColor);

                Bookmark bookmark = BookmarkService.getBookmark(bookId);
                int position = 0;//设置默认书签
                // A bookmark applies only when it belongs to this chapter; otherwise the position
                // stays 0.
                if (bookmark != null && bookmark.getChapterId() == currChapterId) {
                    position = bookmark.getPosition();
                    System.out.println("书签--->position=" + position);
                }

                pageIndex = 0;
                // With no offset the chapter opens on page 0, or on its last page when the
                // "lastPage" extra is true (for example index 11 of 12 pages). A nonzero offset is
                // mapped to a page by ReadService.getIndexByPosition. getActivity() must be
                // non-null here.
                if (position == 0) {
                    boolean lastPage = getActivity().getIntent().getBooleanExtra("lastPage", false);
                    if (lastPage) {
                        pageIndex = pageList.size() - 1;
                    }
                } else {
                    pageIndex = ReadService.getIndexByPosition(pageList, position);
                }
                readView.initFirstPageView(pageIndex);
                readView.hideLogoTextAll();
                readView.hideErrorViewAll();

                //重置书签的偏移量
                getActivity().getIntent().putExtra("position", 0);

                // Clearing loading here lets isPagingAvailable allow page turns again.
                loading = false;
                isSuccess = true;
                break;
        }


        return isSuccess;
    }


    protected void buyChapter(boolean isAutoBuy) {
        // Delegates with showAuthorWords false, so the flag sent is AUTO_FLAG_OFF.
        buyChapter(isAutoBuy, false);
    }

    /**
     * 购买章节
     *
     * @param isAutoBuy
     * @param showAuthorWords
     */
    protected void buyChapter(boolean isAutoBuy, boolean showAuthorWords) {
        if (isNetworkConnected()) {
            // Set before the request so page turns stay blocked until the reply clears loading.
            loading = true;
            this.buyChapter = isAutoBuy;
            Map<String, Object> mapAttr = new HashMap<String, Object>();
            int flag = AUTO_FLAG_OFF;
            // The flag follows showAuthorWords only, not isAutoBuy; the same value is also sent as
            // the "auto" field.
            if (showAuthorWords) {
                flag = AUTO_FLAG_ON;
            }

            if (isFirstLoad) {//第一次加载
                mapAttr.put("chapterId", currChapterId);
                mapAttr.put("buy", isAutoBuy);
                mapAttr.put("auto", showAuthorWords);
                this.chapterContentThread = new StringSyncThread(handler, "/chapter1/" + bookId,
                        WHAT_CHAPTER_CONTENT, downloadNextOrPreFlag, flag, mapAttr);
                this.chapterContentThread.execute(new EnumMethodType[]{EnumMethodType.POST});
            } else {

                // Cancels any pending prefetch before the foreground chapter2 request.
                cancelThread(chapterContentThreadBg);

                boolean isNext = true;

                // Example: with the flag still 0, neither branch matches and isNext stays true.
                if (downloadNextOrPreFlag == DOWNLOAD_FLAG_NEXT) {
                    isNext = true;
                } else if (downloadNextOrPreFlag == DOWNLOAD_FLAG_PRE) {
                    isNext = false;
                }

                mapAttr.put("next", isNext);
                mapAttr.put("buy", isAutoBuy);
                mapAttr.put("auto", showAuthorWords);


                // Keyed by the current chapter; the reply's chapterId is the neighbour in the
                // requested direction.
                this.chapterContentThread = new StringSyncThread(handler, "/chapter2/" + bookId + "/" + currChapterId,
                        WHAT_CHAPTER_CONTENT_MORE, downloadNextOrPreFlag, flag, mapAttr);
                this.chapterContentThread.execute(new EnumMethodType[]{EnumMethodType.POST});
            }
        } else {
            // Offline: the error view is shown with the retry message, and hasNetWorkError is set.
            hasNetWorkError = true;
            String msg = "网络不给力\\n点击屏幕重试";
            if (isAdded()) {
                msg = getString(R.string.network_error_msg);
            }
            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, msg);
        }
    }


    /**
     * 下载下一个章节
     */
    public void loadNextChapterBg() {

        // Offline, the method returns with no request.
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载下一个章节");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        boolean isNext = true;//true为加载下一个章节，false加载上一个章节
        map.put("next", isNext);
        LogUtil.logd(logTag, "--->预加载下一个章节，currChapterId=" + currChapterId);
        // Keyed by currChapterId, with arg1 set to NEXT and the flag set to 0. The reply is
        // handled as WHAT_CHAPTER_CONTENT_PRE.
        this.chapterContentThreadBg = new StringSyncThread(handler, "/chapter2/" + bookId + "/" + currChapterId,
                WHAT_CHAPTER_CONTENT_PRE, DOWNLOAD_FLAG_NEXT, 0, map);
        this.chapterContentThreadBg.execute(new EnumMethodType[]{EnumMethodType.POST});
    }

    /**
     * 下载前一个章节
     */
    public void loadPreChapterBg() {
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载上一个章节");
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        boolean isNext = false;//true为加载下一个章节，false加载上一个章节
        map.put("next", isNext);
        LogUtil.logd(logTag, "--->预加载上一个章节");
        // Same as loadNextChapterBg except for the PRE direction. The two share
        // chapterContentThreadBg.
        this.chapterContentThreadBg = new StringSyncThread(handler, "/chapter2/" + bookId + "/" + currChapterId,
                WHAT_CHAPTER_CONTENT_PRE, DOWNLOAD_FLAG_PRE, 0, map);
        this.chapterContentThreadBg.execute(new EnumMethodType[]{EnumMethodType.POST});
    }

    //加载整章弹幕
    public void loadDanmakuAll(int chapterId) {
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载弹幕");
            return;
        }
        System.out.println("加载弹幕 chapterId=" + chapterId);
        // A GET whose reply is WHAT_BARRAGE_ALL, which then chains the end-of-chapter comment
        // request.
        this.barrageThread = new StringSyncThread(handler,
                "http://barrage.reader.example/apk/receive/" + chapterId, WHAT_BARRAGE_ALL);
        this.barrageThread.execute(new EnumMethodType[]{EnumMethodType.GET});
    }

    //加载每段弹幕
    public void loadDanmaku(int chapterId) {
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载弹幕");
            return;
        }
        // The reply carries WHAT_BARRAGE, which this class's switch has no case for; only
        // super.handleMessage receives it.
        this.barrageThread = new StringSyncThread(handler,
                "http://barrage.reader.example/apk/receive1/" + chapterId, WHAT_BARRAGE);
        this.barrageThread.execute(new EnumMethodType[]{EnumMethodType.POST});
    }

    //加载每段弹幕数量
    public void loadDanmakuCount(int chapterId) {
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载每段弹幕数");
            System.out.println("加载弹幕 chapterId=" + chapterId);
            return;
        }
        // Called from reloadContent for the chapter being opened.
        this.barrageThread = new StringSyncThread(handler,
                "http://barrage.reader.example/apk/count/" + chapterId, WHAT_BARRAGE_COUNT);
        this.barrageThread.execute(new EnumMethodType[]{EnumMethodType.GET});
    }

    //发送弹幕
    public void sendDanmaku(int chapterId, String danmaku) {
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载每段弹幕数");
            System.out.println("加载弹幕 chapterId=" + chapterId);
            return;
        }

        Map<String, Object> attr = new HashMap<String, Object>();
        // The text is sent as the "content" field of a POST, and the reply is handled as
        // WHAT_BARRAGE_SEND_CHAPTER.
        attr.put("content", danmaku);
        this.barrageThread = new StringSyncThread(handler,
                "/reply/add/4/" + chapterId, WHAT_BARRAGE_SEND_CHAPTER, attr);
        this.barrageThread.execute(new EnumMethodType[]{EnumMethodType.POST});
    }

    //获取章末评论
    public void loadEndChapterComment(int chapterId) {
        if (!isNetworkConnected()) {
            LogUtil.logd(logTag, "--->没有网络访问，不预加载每段弹幕数");
            System.out.println("加载弹幕 chapterId=" + chapterId);
            return;
        }

        // Asks for up to 100 comments with isAsc=false.
        this.barrageThread = new StringSyncThread(handler,
                "/reply/list/" + chapterId + "/4?pageSize=100&isAsc=false", WHAT_BARRAGE_CHAPTER_END);
        this.barrageThread.execute(new EnumMethodType[]{EnumMethodType.GET});
    }


    /**
     * 是否可以翻页
     */
    public boolean isPagingAvailable() {
        // True only while no chapter request is in flight.
        return !this.loading;
    }

    public boolean hideMenu() {
        boolean isMenuShow = false;
        // Returns true only when it actually dismissed the menu.
        if (readView.isShowing()) {
            //隐藏菜单
            readView.dismiss();
            isMenuShow = true;
        }
        return isMenuShow;
    }

    /**
     * @see {@link BaseReadFragment#displayError(EnumErrorCodeType, String, String, String)}
     */
    protected void showErrorView(EnumErrorCodeType errorCodeType, String msg) {
        displayError(errorCodeType, msg, null, null);
    }

    /**
     * @see {@link BaseReadFragment#displayError(EnumErrorCodeType, String, String, String)}
     */
    protected void showErrorView(EnumErrorCodeType errorCodeType, String msg, String chapterName) {
        displayError(errorCodeType, msg, null, chapterName);
    }

    /**
     * 控制显示错误视图
     *
     * @param errorCodeType 错误类型
     * @param msg           显示的错误titile
     * @param msg2          显示的错误内容
     * @param chapterName   章节名称
     */
    private void displayError(EnumErrorCodeType errorCodeType, String msg, String msg2, String chapterName) {
        String subTxt = null;
        String btnMessage;
        String txt;
        boolean showTitle;
        boolean subTxtVisible;
        boolean clickable;
        // Clearing pageList makes isNoPageList return true while the error is shown.
        if (pageList != null) {
            pageList.clear();
        }

        // When detached, nothing is drawn, and neither loading nor errorCodeType changes.
        if (isAdded()) {//Fragment是否添加到了Activity
            this.errorCodeType = errorCodeType;
            // Each case chooses the title, button text, clickability, subtitle visibility and
            // title visibility. The PAY cases and default use the caller's msg as the title.
            switch (this.errorCodeType) {
                case NONE:
                    txt = getString(R.string.error_txt_other_error);
                    btnMessage = getString(R.string.error_btn_retry);
                    clickable = true;
                    subTxtVisible = false;
                    showTitle = true;
                    break;

                case NO_LOGIN:
                    txt = getString(R.string.error_no_login);
                    btnMessage = getString(R.string.no_login_btn);
                    clickable = false;
                    subTxtVisible = false;
                    showTitle = true;
                    // Login errors drop the detail text and make the view not clickable.
                    msg2 = null;
                    break;

                case NO_OBJECT:
                    txt = getString(R.string.error_txt_no_object);
                    btnMessage = getString(R.string.error_btn_retry);
                    clickable = true;
                    subTxtVisible = false;
                    showTitle = true;
                    break;

                case PAY_FAIL:
                    btnMessage = getString(R.string.error_btn_retry);
                    clickable = true;
                    subTxtVisible = false;
                    showTitle = true;
                    txt = msg;
                    break;

                case PAY_NO_MONEY:
                    btnMessage = getString(R.string.chapter_pay_nomoney);
                    clickable = true;
                    subTxtVisible = false;
                    showTitle = true;
                    txt = msg;
                    break;

                case PAY_NEED:
                    btnMessage = getString(R.string.chapter_pay_btn);
                    // Only PAY_NEED hides the title and shows a subtitle.
                    subTxt = getString(2131099729);
                    clickable = true;
                    subTxtVisible = true;
                    showTitle = false;
                    txt = msg;
                    break;

                case DOWNLOAD_CHAPTER_CONTENT_ERROR:
                    txt = getString(R.string.error_txt_download_chapter);
                    btnMessage = getString(R.string.error_btn_retry);
                    clickable = true;
                    subTxtVisible = false;
                    showTitle = true;
                    break;

                case CHECK_CHAPTER_CONTENT_ERROR:
                    txt = getString(R.string.error_txt_check_chpater);
                    btnMessage = getString(R.string.error_btn_retry);
                    clickable = true;
                    subTxtVisible = false;
                    showTitle = true;
                    break;

                default:
                    // Enum values not listed get no button text.
                    btnMessage = null;
                    clickable = true;
                    subTxtVisible = false;
                    showTitle = true;
                    txt = msg;
                    break;
            }


            // The error is drawn on the pager's current view, which must be a ReadPageView.
            ReadPageView currView = (ReadPageView) readView.getReadViewPager().getCurrentView();
            currView.getChapterText().setVisibility(View.VISIBLE);
            currView.showError(msg2, showTitle, txt, true, btnMessage, subTxtVisible, subTxt, clickable);
            currView.setTag(0);

            readView.hideLogoTextAll();
            // 显示章节标题
            if (StringUtil.strNotNull(chapterName)) {
                currView.getChapterText().setText(chapterName);
                currView.getChapterText().setVisibility(View.VISIBLE);
                currView.getChapterText().setTextColor(fontColor);
            } else {
                currView.getChapterText().setVisibility(View.GONE);
            }

            this.loading = false;
        }

    }

    /**
     * 判断当前是否有内容
     *
     * @return
     */
    protected boolean isNoPageList() {
        // True when there is no laid-out content, including after displayError clears the list.
        return (this.pageList == null) || (this.pageList.size() == 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.readView.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both chapter requests are cancelled so their replies are not processed. handleMessage
        // also ignores any message once destroyed is set.
        cancelThread(chapterContentThread);
        cancelThread(chapterContentThreadBg);
        // The receivers are unregistered only while the fragment is still added to its activity.
        if (isAdded() && preDownloadReceiver != null) {
            getActivity().unregisterReceiver(mqttReceiver);
            getActivity().unregisterReceiver(preDownloadReceiver);
        }
        // The action bar, font and more popups are dismissed so none stays attached after the
        // fragment is gone.
        dismiss(readView.getPopActionBar());
        dismiss(readView.getPopFontWindow());
        dismiss(readView.getPopMoreWindow());
    }

    public void middleSingleTap() {

        if (readView != null) {
            PopupWindow pop = this.readView.getPopFontWindow();
            // A tap with the font popup open closes only that popup. Otherwise the tap toggles the
            // top and bottom bars together with the status-bar mode.
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                PopupWindow popupWindow = readView.getPopActionBar();
                PopupWindow fWindow = readView.getPopFooter();

                if (popupWindow.isShowing()) {
                    LogUtil.logd(logTag, "点击中间，关闭阅读菜单");
                    this.readView.showFullScreenAndShowStatusBar(false);
                    readView.getPopFontWindow().dismiss();
                    popupWindow.dismiss();
                    fWindow.dismiss();

                } else {
                    LogUtil.logd(logTag, "点击中间，显示阅读菜单");
                    // The bars are shown before the book name and the day/night state are
                    // refreshed in them.
                    popupWindow.showAtLocation(readView, Gravity.TOP, 0, 0);
                    fWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                    this.readView.getPopActionBarView().setBookName(bookName);
                    setDayModelStatus();// 设置白天黑夜模式
                    this.readView.showFullScreenAndShowStatusBar(true);
                }
            }
        }
    }

    protected void setDayModelStatus() {
        // The footer shows day mode only when the stored "config_read_model" equals DAY_MODEL_DAY.
        int status = ConfigService.getIntValue("config_read_model");
        if (readView.getPopFooterView() != null) {
            readView.getPopFooterView().setDayModel(status == DAY_MODEL_DAY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public void updateBookMark() {
        // Each call starts a new thread for BookmarkSaver, so the save runs off the UI thread.
        new Thread(new BookmarkSaver(this)).start();
    }

    /**
     * 菜单被弹起
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu key toggles the reading menu instead of building an options menu.
        this.middleSingleTap();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("-->requestCode=" + requestCode + "-->resultCode=" + resultCode);

        // Any request or result code resets isFirstLoad and re-requests the current chapter
        // through chapter1 without auto-buy.
        isFirstLoad = true;
        this.buyChapter(false);
    }

    /**
     * 屏幕大小发生改变时
     */
    public void onSizeChange() {
        // Posted to the view's queue, so ContentRefresher runs on the UI thread after work already
        // queued.
        readView.post(new ContentRefresher(this));
    }

    /**
     * 获取未被使用的页面加载器
     *
     * @return
     */
    protected PageWorker getUnuseWorker() {
        // Example: with workerIndex at 0 this returns workers[1], and the reverse.
        int index = workerIndex == 0 ? 1 : 0;
        return workers[index];
    }

    /**
     * 获取当前使用的页面加载器
     *
     * @return
     */
    protected PageWorker getCurrWorker() {
        return workers[workerIndex];
    }


    /**
     * 切换当前页面加载器
     */
    protected void changeCurrWorker() {
        // Swaps the roles, so the worker that was unused becomes the current one.
        workerIndex = workerIndex == 0 ? 1 : 0;
    }

    /**
     * 是否第一次加载
     *
     * @return
     */
    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setIsFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    /**
     * Cached once built; it is never rebuilt or cleared here.
     */
    private Bitmap endAdBitmap;

    public Bitmap getEndAdBitmap() {
        // Builds the bitmap only while the end ad is enabled. Otherwise it returns null, and the
        // check repeats on the next call.
        if (endAdBitmap == null && ADService.isReadPageEndADEnable()) {
            JSONObject adInfo = ADService.getReadPageEndAD();
            // Inflated with no parent, given the ad's "btn" text, then drawn into a bitmap. An
            // attached activity is needed for the inflater.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_read_end_ad, null);
            TextView txt = (TextView) view.findViewById(R.id.read_end_ad_btn);
            txt.setText(JsonUtil.getString(adInfo, "btn"));
            endAdBitmap = BitmapUtil.loadBitmapFromView(view);
        }
        return endAdBitmap;
    }

}
