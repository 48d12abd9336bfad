/*
 * Base for list screens that fetch a JSON list from a subclass-supplied URL and show it in a
 * pull-to-refresh ListView, with an error view and tap-to-open book details. Requests run on
 * StringSyncThread and come back to the handler as messages. handleMessage routes them by their
 * what code to refreshListView, which rebuilds jsonList and toggles the list and error views.
 * Opening a book reads the cached detail string first; otherwise it fetches the details while the
 * window ignores touches. openBookVersion is bumped on each fetch and again on back.
 */
package com.solviro.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NetListRefreshListener;
import unnamed.OpenBookResultCallback;
import unnamed.BookThreadCanceller;

public abstract class BaseNetListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ErrorView.IErrorViewListener {
    /**
     * Message codes for the list request on first load and on pull-to-refresh; handleMessage
     * routes both to refreshListView.
     */
    protected static final int WHAT_SYNC_LOAD_DATA = -9998;
    protected static final int WHAT_SYNC_PULL_RELOAD = -9999;
    /**
     * Code for book-detail replies. These go to the handler built around OpenBookResultCallback,
     * not to handleMessage.
     */
    protected static final int WHAT_BOOK_PRE_LOAD = -100;
    /**
     * Posted right after a list request starts, so the loading view is shown.
     */
    protected static final int WHAT_SHOW_LOADING_VIEW = 1;
    /**
     * Rows bound by the adapter. It is created in onCreate and set to null in onDetach. Every
     * refreshListView call empties it, and only a successful result refills it.
     */
    public List<JSONObject> jsonList;
    
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Pull gestures go to NetListRefreshListener, which is given this fragment.
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new NetListRefreshListener(this);

    public ListView listView;
    public BaseAdapter listAdapter;
    public ErrorView errorView;
    public View emptyView;
    /**
     * The book-detail request started by openBook; it is cancelled in onDestroy.
     */
    public StringSyncThread bookThread;

    /**
     * These static accessors take the fragment as an argument, so helper classes can read its
     * inherited state and call its private or protected methods.
     */
    public static int getOpenBookVersion(BaseNetListFragment fragment) {
        return fragment.openBookVersion;
    }

    public static View getLoadingView(BaseNetListFragment fragment) {
        return fragment.loadingView;
    }

    public static String getBookRelUrl(BaseNetListFragment fragment, int bookId) {
        return fragment.getBookRelUrl(bookId);
    }

    /**
     * 弹出Toast信息
     */
    public static void displayToast(BaseNetListFragment fragment, int resId) {
        fragment.showToast(resId);
    }

    public static void cancelThreadOf(BaseNetListFragment fragment, StringSyncThread thread) {
        fragment.cancelThread(thread);
    }

    public static boolean isFragmentDestroyed(BaseNetListFragment fragment) {
        return fragment.destroyed;
    }

    public static View loadingViewOf(BaseNetListFragment fragment) {
        return fragment.loadingView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsonList = new ArrayList<JSONObject>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.swipe_listview, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                        android.R.color.holo_orange_light, android.R.color.holo_red_light);
        if(null != swipeRefreshLayout){
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        }

        listView = (ListView) contentView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);


        errorView = (ErrorView) inflater.inflate(R.layout.error_view, null);
        errorView.setListener(this);
        emptyView = contentView.findViewById(R.id.emptyView);

        // A width and height of -1 mean MATCH_PARENT, so when visible the error view covers the
        // whole content layout.
        contentView.addView(errorView, -1, -1);

        // 初始化加载视图
        setLoadingView(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load starts here, once the views from onCreateView exist.
        this.loadDataFromNet(); // 加载网络信息
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


        // Stops a book-detail request that is still running when the fragment goes away.
        cancelThread(bookThread);
    }

    @Override
    public void onStart() {
        super.onStart();



    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Releases the rows and the view references held by the fragment.
        jsonList.clear();
        jsonList = null;
        listAdapter = null;
        errorView = null;
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean tag = false;
        // After destruction no message is handled, and false is returned.
        if (destroyed) {
            return false;
        }
        if (message.what == WHAT_SHOW_LOADING_VIEW) {//进入页面时，显示loading图标
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            tag = true;
        } else if (message.what == WHAT_SYNC_PULL_RELOAD) {
            clearAndRefresh(message);//顶部下拉刷新显示数据
            tag = true;
        } else if (message.what == WHAT_SYNC_LOAD_DATA) {
            loadView(message);//加载网络数据
            tag = true;
        }

        // True only for the three codes above; any other what value is reported as unhandled.
        return tag;
    }

    /**
     * 刷新列表数据的共用方法
     */
    public boolean refreshListView(Message message) {
        String result = (String) message.obj;
        // The loading view is hidden and jsonList emptied before parsing, so a failed or
        // unparsable reply also leaves the list empty.
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        jsonList.clear();

        boolean tag = false;
        JSONObject json = JsonUtil.getJSONObject(result);
        // For example, {"result":true,"data":[a,b]} gives two rows and hides the error view, while
        // {"result":false} leaves zero rows and shows it. A true result with missing or empty data
        // still counts as success, and the empty view appears.
        if (JsonUtil.getBoolean(json, "result")) {
            JSONArray jsonArray = JsonUtil.getJSONArray(json, "data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonList.add(JsonUtil.getJSONObject(jsonArray, i));
                }
            }
            tag = true;
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
            // Setting the adapter again makes the list redraw from the rebuilt jsonList;
            // listAdapter must already be assigned for rows to appear.
            listView.setAdapter(listAdapter);
        }
        if (errorView != null) {
            errorView.setVisibility(tag ? View.INVISIBLE : View.VISIBLE);
        }

        return tag;
    }

    /**
     * 加载网络视图，用于进入页面，分页加载数据调用
     */
    public void loadView(Message message) {
        //加载数据
        refreshListView(message);
    }

    /**
     * 顶部下拉刷新时视图
     */
    private void clearAndRefresh(Message message) {
        // On pull-to-refresh, the current row views are removed before the list is rebound.
        if (listView != null) {
            listView.removeAllViewsInLayout();
        }
        refreshListView(message);
    }


    /**
     * listView监听器
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header views take the first list positions, so they are subtracted to index jsonList:
        // with one header, position 3 reads row 2.
        position = position - listView.getHeaderViewsCount();
        JSONObject json = jsonList.get(position);
        int bookId = JsonUtil.getInt(json, "bookId");
        openBook(bookId);
    }

    /**
     * 根据参数打开书籍详情
     *
     * @param book 书籍实体类
     */
    public void open(Book book) {
        // Passes the Book to BookDetailActivity as a serializable "book" extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("book", book);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void loadDataFromNet() {
        if (destroyed) {
            return;
        }

        String url = this.getRelUrl(); // 获取栏目URL
        // An empty URL from the subclass means no request and no loading view.
        if (StringUtil.strNotNull(url)) {
            // This and reloadDataFromNet use the same URL and cache setting. They differ only in
            // the what code, which decides whether the row views are removed first.
            syncThread = new StringSyncThread(handler, url, WHAT_SYNC_LOAD_DATA, isUseCache());
            syncThread.execute();

            handler.sendEmptyMessage(WHAT_SHOW_LOADING_VIEW);//显示页面正在加载数据的图标效果
        }
    }

    /**
     * 用于下拉刷新，请求网络刷新listView的数据
     */
    public void reloadDataFromNet() {
        if (destroyed) {
            return;
        }

        String url = this.getRelUrl(); // 获取栏目URL
        if (StringUtil.strNotNull(url)) {
            syncThread = new StringSyncThread(handler, url, WHAT_SYNC_PULL_RELOAD, isUseCache());
            syncThread.execute();
            handler.sendEmptyMessage(WHAT_SHOW_LOADING_VIEW);
        }
    }

    public abstract String getRelUrl();

    /**
     * Passed to every list request; subclasses override it to change that argument.
     */
    public boolean isUseCache() {
        return false;
    }

    public boolean showLoading() {
        return true;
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
        // A cached detail string opens the book at once, with no request and no loading view.
        if (StringUtil.strNotNull(bookStr)) {
            LogUtil.logd("bookStr1", bookStr);
            JSONObject json = JsonUtil.getJSONObject(bookStr);
            Book book = BookService.getBook(JsonUtil.getJSONObject(json, "book"));
            open(book);
        } else if (ReaderApplication.getInstance().isNetworkConnected()) {
            //显示正在加载数据图标
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            //取消页面点击效果
            disableClick();
            // The request carries the new version. onBack bumps it again, so a reply that still
            // carries the old number no longer matches the fragment's value.
            openBookVersion++;//书籍加载
            //加载数据
            bookThread = new StringSyncThread(new Handler(
                new OpenBookResultCallback(this)),
                getBookRelUrl(bookId) + "?sourceFrom=" + this.getClass().getSimpleName(),
                WHAT_BOOK_PRE_LOAD, bookId, openBookVersion, true);
            // The URL carries the fragment's class name as sourceFrom. The reply goes to
            // OpenBookResultCallback, tagged with the bookId and the version.
            bookThread.execute();
        } else {
            // Offline with no cached copy, only a network error toast is shown.
            Toast.makeText(getActivity(), R.string.text_network_error, Toast.LENGTH_SHORT).show();
        }

    }

    public void disableClick() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until enableClick clears it;
        // this call needs an attached activity.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void enableClick() {
        // Null checks let this run even when the fragment no longer has an activity or window.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void clickRefresh() {
        // Retry from the error view hides the error view and repeats the first-load request.
        errorView.setVisibility(View.INVISIBLE);
        this.loadDataFromNet();// 重新刷新数据
    }

    /**
     * 设置listView的样式
     */
    public void setListViewStyle(int style) {
        // A cache hint of 0 is transparent. Styles other than the two constants leave the rest of
        // the list's look unchanged.
        listView.setCacheColorHint(0);//列表选中的颜色
        if (style == STYLE_LIGHT_BROWN) {
            // 设置背景
            listView.setBackgroundResource(R.color.light_brown);
            listView.setDivider(getResources().getDrawable(R.drawable.common_h_line));
            listView.setSelector(getResources().getDrawable(R.drawable.drawable_common_bg));
            listView.setDividerHeight(1);
        } else if (style == STYLE_WHITE) {
            listView.setDivider(null);
            listView.setBackgroundResource(R.color.base_whitebg_color);
            listView.setSelector(getResources().getDrawable(R.drawable.drawable_common_bg2));
        }
    }

    public boolean onBack() {
        boolean tag = false;
        if (destroyed) {
            return tag;
        }
        // Back is consumed only while the loading view shows, whether from a list load or a detail
        // fetch. BookThreadCanceller runs on a separate thread, the version is bumped, touches are
        // restored and the loading view is hidden.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            new Thread(new BookThreadCanceller(this)).start();
            openBookVersion++;
            enableClick(); // 恢复点击效果
            loadingView.setVisibility(View.INVISIBLE); // 设置为不可见
            tag = true;
        }
        return tag;
    }

    /**
     * 打开下载链接
     */
    public void downLoadApk(String packageName) {
        // The argument is parsed as a URI and handed to whatever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void showWeb(String title) {
        Intent intent = new Intent();
        // The argument is passed to LotteryActivity as its "url" extra.
        intent.putExtra("url", title);
        intent.setClass(getActivity(), LotteryActivity.class);
        startActivity(intent);
    }
}
