/*
 * Opens a book's detail screen by id. It uses the cached detail string when present; otherwise it
 * fetches the details in the background while the window is blocked from touches. The start
 * listener hears when a fetch begins, and the complete listener is reachable through a static
 * accessor. The reply goes to an OpenBookHandler built around this fragment, which reaches the
 * fragment's state through the static accessors. openBookVersion is bumped on each fetch and
 * travels with the request.
 */
package com.solviro.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

import unnamed.OpenBookHandler;

/**
 * 打开书籍基类处理
 */
public class BaseOpenBookFragment extends BaseFragment {

    /**
     * Read by other classes through getCompleteListener.
     */
    private OnLoadingNetDataCompleteListener completeListener;
    /**
     * Told when a network fetch begins; when it is null, no one is told.
     */
    private OnLoadingNetDataStartListener startListener;

    /**
     * These static accessors let other classes read the fragment's state and call its private URL
     * helper.
     */
    public static int getOpenBookVersion(BaseOpenBookFragment fragment) {
        return fragment.openBookVersion;
    }

    public static OnLoadingNetDataCompleteListener getCompleteListener(BaseOpenBookFragment fragment) {
        return fragment.completeListener;
    }

    public static String getBookRelUrl(BaseOpenBookFragment fragment, int bookId) {
        return fragment.getBookRelUrl(bookId);
    }

    public static boolean isFragmentDestroyed(BaseOpenBookFragment fragment) {
        return fragment.destroyed;
    }

    // 设置加载完成的监听器类
    public void setOnCompleteListener(OnLoadingNetDataCompleteListener t) {
        completeListener = t;
    }

    // 设置开始加载的监听器
    public void setOnStartListener(OnLoadingNetDataStartListener t) {
        startListener = t;
    }

    // 获取书籍详情的URL
    private String getBookRelUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    /**
     * 根据bookId加载书籍详情
     */
    public void openBook(int bookId) {
        //前置缓存判断
        String bookStr = StringHelper.loadCacheString(getBookRelUrl(bookId));
        // A cached detail string opens the book immediately, without a request.
        if (StringUtil.strNotNull(bookStr)) {
            LogUtil.logd("bookStr1", bookStr);
            JSONObject json = JsonUtil.getJSONObject(bookStr);
            Book book = BookService.getBook(JsonUtil.getJSONObject(json, "book"));
            open(book);
        } else if (ReaderApplication.getInstance().isNetworkConnected()) {
            //显示正在加载数据图标
            if (startListener != null) {
                startListener.onLoadingStart();
            }

            //取消页面点击效果
            disableClick();
            // The new version travels with the request, so its reply can be matched against the
            // fragment's current value.
            openBookVersion++;//书籍加载
            //加载数据
            StringSyncThread bookThread = new StringSyncThread(new Handler(
                new OpenBookHandler(this)),
                getBookRelUrl(bookId) + "?sourceFrom=" + this.getClass().getSimpleName(),
                100, bookId, openBookVersion, true);
            // The request uses what code 100 and the fragment's class name as sourceFrom; the
            // thread is held only in this local variable.
            bookThread.execute();
        } else {
            // Offline with no cached copy, only a toast is shown.
            Toast.makeText(getActivity(), R.string.text_network_error, Toast.LENGTH_SHORT).show();
        }

    }

    public void disableClick() {
        // The window ignores touches until enableClick clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void enableClick() {
        // Null checks allow this call after the fragment has lost its activity.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * 根据参数打开书籍详情
     *
     * @param book 书籍实体类
     */
    public void open(Book book) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Callback for the end of a detail fetch.
     */
    public interface OnLoadingNetDataCompleteListener {
        public void onLoadingComplete();
    }

    public interface OnLoadingNetDataStartListener {
        public void onLoadingStart();
    }
}
