/*
 * Shows one book's detail page from a JSON entry cached under the book's key, with the Book itself
 * taken from the launching intent. onCreate resolves the ids and builds the adapter, onCreateView
 * builds the list header and share popup, and onActivityCreated fills the list with two titled
 * sections before renderView fills the header. Follow, unfollow and vote buttons start
 * StringSyncThread requests whose replies come back through handleMessage with what codes 1, 2 and
 * 3. "Continue reading" starts a PreDownloadManager2, and its callbacks re-enable clicks and open
 * the reader. The follow label is read from the local BookService store each time it is refreshed.
 */
package com.solviro.reader.activity.bookdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.PreDownloadManager;
import com.solviro.reader.application.PreDownloadManager2;
import com.solviro.reader.application.PreDownloadManager2.PreDownloadCallback;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.view.SinaWeiboShareBookDialog.ISinaWeiBoShareBookListener;
import com.solviro.reader.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CoverImageLoadListener;

public class BookDetailFragment extends BaseNetListFragment implements
        DialogInterface.OnCancelListener, View.OnClickListener, PreDownloadManager2.PreDownloadCallback, ISinaWeiBoShareBookListener {

    private View rootView;
    private View topView;
    private View headerView;
    /**
     * Taken from the Book extra when one was passed, otherwise from the "id" of the cached JSON's
     * "book" object.
     */
    private int bookId;
    private String bookName;
    private Book book;
    /**
     * Cached response holding the "book", "others" and "data" keys; its string form is also handed
     * to the chapter list and the reader.
     */
    private JSONObject bookJson;
    private PreDownloadManager preDownloadManager;
    private PopupWindow sharePopup;
    private ProgressDialog progressDialog;
    /**
     * Each running request is kept so that cancelThread can stop the previous one before a new one
     * of the same kind starts.
     */
    private StringSyncThread voteThread, followThread, unfollowThread;
    private PreDownloadManager2 preDownloadManager2;
    /**
     * Resolved the same way as bookId and passed to BookDetailAdapter.
     */
    private int authorId;
    private ImageView coverImage;
    private String coverUrl;

    /**
     * Once true, handleMessage dismisses the progress dialog but discards every later reply.
     */
    private boolean cancelled;

    /**
     * Remembered when an unfollow starts, so that the what == 3 reply knows which local book row
     * to delete.
     */
    private int unfollowBookId;

    private final int maxItems = 4;
    private boolean hasLoaded = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    /**
     * Returns null until renderView has run, because topView is only looked up there.
     */
    public static View getTopView(BookDetailFragment page) {
        return page.topView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        book = (Book) getActivity().getIntent().getSerializableExtra("book");
        // The cache key is built from the Book extra, so the same key is read here and deleted
        // after a successful vote.
        String bookJsonString = StringHelper.loadCacheString(getBookCacheKey(), false);
        bookJson = JsonUtil.getJSONObject(bookJsonString);

        if (book != null) {
            bookId = book.getBookId();
            authorId = book.getAuthorId();
        } else {
            // Fallback when no Book extra was passed: the ids come from the cached JSON instead.
            JSONObject jo = JsonUtil.getJSONObject(bookJson, "book");
            bookId = JsonUtil.getInt(jo, "id");
            authorId = JsonUtil.getInt(jo, "authorId");
        }
        // The adapter shares jsonList with the base class, and rows are only appended later in
        // onActivityCreated.
        listAdapter = new BookDetailAdapter(getActivity(), jsonList, authorId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_book_detail, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        rootView.findViewById(R.id.backTxt).setOnClickListener(this);
        rootView.findViewById(R.id.itemMenu).setOnClickListener(this);
        setListViewStyle(STYLE_WHITE);

        headerView = inflater.inflate(R.layout.activity_book_detail_header, null);
        headerView.findViewById(R.id.continueRead).setOnClickListener(this); //继续阅读
        headerView.findViewById(R.id.followTxt).setOnClickListener(this); //追书
        headerView.findViewById(R.id.readChapter).setOnClickListener(this); //阅读目录
        headerView.findViewById(R.id.recommendLayout).setOnClickListener(this); //推荐
        headerView.findViewById(R.id.voteLayout).setOnClickListener(this); //月票
        headerView.findViewById(R.id.pengchang).setOnClickListener(this); //捧场
        // Adding the header as not selectable keeps it at list position 0 without clicks;
        // onItemClick subtracts the header count for this reason.
        listView.addHeaderView(headerView, null, false);


        final ShareBookView shareBookView = new ShareBookView(getActivity());
        ShareBookListener listener = new ShareBookListener(getActivity(), JsonUtil.getJSONObject(bookJson, "book"));
        shareBookView.setListener(listener);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the share bar spans the screen width and
        // wraps its content height.
        sharePopup = new PopupWindow(shareBookView, -1, -2);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        sharePopup.setAnimationStyle(R.style.share_popup_anim);
        // The cancel button is routed through onClick, which dismisses the popup if it is showing.
        shareBookView.findViewById(R.id.cancelBtn).setOnClickListener(this);

        setLoadingView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        JSONObject responseJson = bookJson;

        // Each non-empty section gets a synthetic title row marked "header": true. For example, 2
        // "others" and 3 "data" entries give 7 rows: title, 2 books, title, 3 books.
        JSONArray others = JsonUtil.getJSONArray(responseJson, "others");
        if (null != others && others.length() > 0) {
            JSONObject headerItem = new JSONObject();
            JsonUtil.put(headerItem, "name", "作者其他作品");
            JsonUtil.put(headerItem, "header", true);
            jsonList.add(headerItem);

            for (int i = 0; i < others.length(); i++) {
                JSONObject item = JsonUtil.getJSONObject(others, i);
                jsonList.add(item);
            }
        }

        JSONArray responseArray = JsonUtil.getJSONArray(responseJson, "data");

        if (null != responseArray && responseArray.length() > 0) {
            JSONObject headerItem = new JSONObject();
            JsonUtil.put(headerItem, "name", "精品推荐");
            JsonUtil.put(headerItem, "header", true);
            jsonList.add(headerItem);

            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject item = JsonUtil.getJSONObject(responseArray, i);
                jsonList.add(item);
            }
        }

        listView.setVisibility(View.VISIBLE);
        // The adapter is attached only after jsonList is filled, so the first layout already shows
        // every row.
        listView.setAdapter(listAdapter);

        JSONObject jo = JsonUtil.getJSONObject(bookJson, "book");
        // Without a cached "book" object the header is never filled.
        if (jo != null) {
            LogUtil.logd("BookDetailFragment", "bookJson=" + jo);
            renderView(jo);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a follow change made on another screen shows when the user
        // returns here.
        refreshFollowState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(followThread);
        cancelThread(voteThread);
        if (preDownloadManager != null)
            preDownloadManager.onDestroy();
    }

    /**
     * Fills the header from a "book" JSON object. It also stores bookName, which is used as the
     * activity title and in later intents, and coverUrl and coverImage, which are used by the
     * cover loader.
     */
    public void renderView(JSONObject jo) {

        /**
         * 完本
         */
        View finish = headerView.findViewById(R.id.finishLayout);
        View unfinish = headerView.findViewById(R.id.unfinishLayout);

        TextView nameTxt = (TextView) headerView.findViewById(R.id.nameTxt);
        TextView authorTxt = (TextView) headerView.findViewById(R.id.authorTxt);
        TextView bookInfoTxt = (TextView) headerView.findViewById(R.id.bookInfoTxt);
        TextView diamondTxt = (TextView) headerView.findViewById(R.id.diamondTxt);
        TextView recommendTxt = (TextView) headerView.findViewById(R.id.recommendTxt);
        TextView pengChangNumTxt = (TextView) headerView.findViewById(R.id.pengChangNumTxt);
        final TextView continueRead = (TextView) headerView.findViewById(R.id.continueRead);

        ExpandableTextView introduceTxt = (ExpandableTextView) headerView.findViewById(R.id.introduceTxt);
        coverImage = (ImageView) headerView.findViewById(R.id.coverImage);

        topView = rootView.findViewById(R.id.topLayout);


        String name = JsonUtil.getString(jo, "name");
        String authorName = JsonUtil.getString(jo, "author");
        String wordsNum = JsonUtil.getString(jo, "words");
        String clickNum = JsonUtil.getString(jo, "dianjiNum");
        JsonUtil.getString(jo, "sort");
        String diamondNum = JsonUtil.getString(jo, "zuanShiNum");
        String recommendNum = JsonUtil.getString(jo, "tuijianNum");
        String pengChangNum = JsonUtil.getString(jo, "pengChangNum");
        String introduce = JsonUtil.getString(jo, "introduce").trim();
        coverUrl = JsonUtil.getString(jo, "iconUrlSmall");
        boolean xianMian = JsonUtil.getBoolean(jo, "xianMian");  //限时免费

        // Only the value 1 counts as finished; any other value, including a missing key read as
        // its default, shows the unfinished layout.
        boolean isFinished = JsonUtil.getInt(jo, "finished") == 1;

        if (isFinished) {
            finish.setVisibility(View.VISIBLE);
            unfinish.setVisibility(View.GONE);
        } else {
            finish.setVisibility(View.GONE);
            unfinish.setVisibility(View.VISIBLE);
        }

        this.bookName = name;
        nameTxt.setText(name);
        getActivity().setTitle(name);

        // For example, words "120000" and dianjiNum "5000" give "120000字\t5000点击\n", and the
        // limited-free label is appended on the next line when xianMian is true.
        String bookInfo = wordsNum + "字\t" + clickNum + "点击\n";
        if (xianMian) {
            bookInfo = bookInfo + "限时免费";
        }
        authorTxt.setText(String.format("作者: %s", authorName));
        bookInfoTxt.setText(bookInfo);
        diamondTxt.setText(diamondNum);
        recommendTxt.setText(recommendNum);
        pengChangNumTxt.setText(pengChangNum);
        introduceTxt.setText(introduce);


        // A saved bookmark only changes the button label; without one, the text from the layout
        // stays.
        Bookmark bookmark = BookmarkService.getBookmark(JsonUtil.getInt(jo, "id"));
        if (bookmark != null) {
            continueRead.setText("继续阅读");
        }

        // The cover is fetched only when the application setting allows images, and
        // CoverImageLoadListener gets this fragment to report back to.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(coverUrl, coverImage,
                    new CoverImageLoadListener(this));
        }

        refreshFollowState();
    }

    /**
     * A book counts as followed exactly when BookService has a local row for its id; both the
     * selected state and the label follow from that.
     */
    private void refreshFollowState() {
        TextView followTxt = (TextView) headerView.findViewById(R.id.followTxt);
        Book followBook = BookService.getBook(book.getBookId());
        followTxt.setSelected(null != followBook);
        followTxt.setText(null != followBook ? "已追" : "追书");
    }


    @Override
    public boolean handleMessage(Message msg) {
        // The destroyed check comes before the dialog is touched, so nothing is done to views
        // after the fragment is gone.
        if (destroyed)
            return false;
        if (progressDialog != null)
            progressDialog.dismiss();
        if (cancelled)
            return false;
        // what == 11 is ignored before any parsing.
        if (msg.what == 11) {
            return false;
        }
        String responseString = (String) msg.obj;
        LogUtil.logd("message", responseString);

        JSONObject jo = JsonUtil.getJSONObject(responseString);
        switch (msg.what) {
            // Follow reply: on success the returned "data" becomes a Book stamped with the current
            // time in milliseconds as its shelf position, is saved, and a local_notify broadcast
            // asks the shelf to reload from the database.
            case 1:
                boolean flag = JsonUtil.getBoolean(jo, "result");
                if (flag) {
                    JSONObject jsonObject = JsonUtil.getJSONObject(jo, "data");
                    Book book = BookService.getBook(jsonObject);
                    book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                    BookService.addOrUpdateBook(book);
                    //书架更新
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("type",
                            EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    getActivity().sendBroadcast(intent);
                } else {
                    //添加书籍失败,修改同步标志
                    ConfigService.saveValue("config_sync_tag", true);
                    String message = JsonUtil.getString(jo, "message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
                            .show();
                }
                refreshFollowState();
                break;
            case 2:
                // The "message" field carries the new count on success and the error text on
                // failure.
                String voteNum = JsonUtil.getString(jo, "message");
                boolean result = JsonUtil.getBoolean(jo, "result");
                if (result) {
                    // msg.arg1 is the id of the clicked vote layout, passed to the thread in
                    // onClick, so the view tagged "numTxt" inside that layout receives the new
                    // count.
                    TextView voteTxt = (TextView) headerView.findViewById(msg.arg1)
                            .findViewWithTag("numTxt");
                    if (voteTxt != null)
                        voteTxt.setText(voteNum);
                    Toast.makeText(getActivity(), "投票成功", Toast.LENGTH_SHORT).show();
                    //更新json来源,book json本地存储
                    StringHelper.deleteCache(getBookCacheKey());
                } else {
                    // An empty server message falls back to a generic retry text.
                    if (StringUtil.strIsNull(voteNum)) {
                        voteNum = "操作失败，请稍后重试";
                    }
                    Toast.makeText(getActivity(), voteNum, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 3:
                // Unfollow reply: only success changes anything; it deletes the local row for
                // unfollowBookId, reloads the shelf by broadcast, sets the sync flag and refreshes
                // the label.
                boolean result2 = JsonUtil.getBoolean(jo, "result");
                if (result2) {
                    BookService.delBook(unfollowBookId);
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("type",
                            EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    getActivity().sendBroadcast(intent);
                    ConfigService.saveValue("config_sync_tag", true);
                    refreshFollowState();

                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * For example, book id 42 gives the key "/book/42".
     */
    private String getBookCacheKey() {
        return "/book/" + book.getBookId();
    }

    @Override
    public String getRelUrl() {
        return null;
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    /**
     * Maps a tapped row to a book and opens it through openBook. With one header view, position 3
     * becomes index 2 of jsonList.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if(position == 0){
            return;
        }

        position = position - listView.getHeaderViewsCount();

        JSONObject json = jsonList.get(position);


        JSONObject obj = (JSONObject) listAdapter.getItem(position);
        // Section title rows are not books, so tapping them does nothing.
        if (JsonUtil.getBoolean(obj,"header")){
            return;
        }

        int bookId = JsonUtil.getInt(json, "bookId");
        openBook(bookId);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        // Every button, including back, menu and cancel, is handled only when a Book extra was
        // passed.
        if (book != null) {
            int bookId = book.getBookId();

            int tag = v.getId();
            if (v.getId() == R.id.followTxt) {
                getBookRelUrl(bookId); //追书
            } else if (v.getId() == R.id.continueRead) {
                // Clicks stay disabled and loading stays visible until PreDownloadManager2 calls
                // onSuccess, onFailed or onCancel, each of which undoes both.
                disableClick();
                loading();
                preDownloadManager2 = new PreDownloadManager2(this);
                preDownloadManager2.start(bookId);
            } else if (v.getId() == R.id.readChapter) {
                //目录
                Intent i = new Intent(getActivity(), ChapterListActivity.class);
                Bookmark book = BookmarkService.getBookmark(bookId);
                if (book != null) {
                    // The bookmark's chapter is passed only when it is non-zero, so the chapter
                    // list can start at the saved chapter.
                    if (book.getChapterId() != 0)
                        i.putExtra("chapterId", book.getChapterId());
                }
                i.putExtra("bookName", bookName);
                i.putExtra("bookId", bookId);
                i.putExtra("book", this.book);
                i.putExtra("bookJsonStr", bookJson.toString());

                startActivity(i);
            } else if (v.getId() == R.id.recommendLayout || v.getId() == R.id.voteLayout) {
                if (ReaderApplication.getInstance().isNetworkConnected()) {
                    int type = getVoteType(v);
                    if (getActivity() != null)
                        progressDialog = ProgressDialog.show(getActivity(),
                                getString(R.string.wait),
                                getString(R.string.submit), true, true);
                    // A previous vote still running is cancelled first; the new one POSTs to
                    // "/book/vote/<id>" with reply code 2 and the clicked view id as arg1.
                    cancelThread(voteThread);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("type", type);
                    voteThread = new StringSyncThread(handler, "/book/vote/" + bookId, 2, v.getId(), params);
                    voteThread.execute(EnumMethodType.POST);
                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(),
                                R.string.network_unavailable,
                                Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.pengchang) {
                //捧场
                Intent i = new Intent(getActivity(), MoreActivity.class);
                i.putExtra("bookId", bookId);
                i.putExtra("title", "捧场");
                startActivity(i);
            } else if (v.getId() == R.id.backTxt) {
                getActivity().finish();
            } else if (tag == R.id.itemMenu) {
                showShareBookBottomBar();
            } else if (tag == R.id.cancelBtn) {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        }
    }

    /**
     * The recommend layout maps to the site's monthly vote type and any other view to its support
     * type; Constants.SITE_TYPE picks the enum pair, and unlisted sites use the same pair as
     * HEI_YAN.
     */
    private int getVoteType(View v) {
        int type;
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                type = v.getId() == R.id.recommendLayout ? EnumBookVoteType.MONTHLY
                        .getValue() : EnumBookVoteType.SUPPORT.getValue();
                break;
            case RUO_CHU:
                type = v.getId() == R.id.recommendLayout ? EnumBookVoteType.RUOCHUMONTHLY
                        .getValue() : EnumBookVoteType.RUOCHUSUPPORT
                        .getValue();
                break;
            case RUO_XIA:
                type = v.getId() == R.id.recommendLayout ? EnumBookVoteType.RUOXIA_MONTHLY
                        .getValue() : EnumBookVoteType.RUOXIA_SUPPORT
                        .getValue();
                break;
            default:
                type = v.getId() == R.id.recommendLayout ? EnumBookVoteType.MONTHLY
                        .getValue() : EnumBookVoteType.SUPPORT.getValue();
                break;
        }
        return type;
    }


    /**
     * Toggles following. A user who is not logged in is sent to login. Without a local row, a
     * follow request with reply code 1 is sent, but only when the network is up. With a local row,
     * a request with "?add=false" and reply code 3 is sent.
     */
    private void getBookRelUrl(int bookId) {
        if (!isLogin()) {
            forceLogOutAndToLogin();
            if (getActivity() != null)
                Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            if (BookService.getBook(bookId) == null) {
                if (ReaderApplication.getInstance().isNetworkConnected()) {
                    if (getActivity() != null) {
                        progressDialog = ProgressDialog.show(getActivity(),
                                getString(R.string.wait), getString(R.string.follow_book), true, true);
                    }

                    cancelThread(followThread);
                    followThread = new StringSyncThread(handler, "/book/follow/" + bookId, 1);
                    followThread.execute();
                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                }
            } else {
                unfollowBookId = bookId;
                if (getActivity() != null) {
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.wait), getString(R.string.unfollow_book), true, true);
                }
                unfollowThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=false", 3);
                unfollowThread.execute();
            }
        }
    }

    @Override
    public void onSuccess(int bookId, int chapterId, int chapterUrlPostfix) {
        enableClick();
        disLoading();
        openReadActivity(bookId, chapterId, chapterUrlPostfix);
    }

    @Override
    public void onFailed(int bookId, int chapterId, int chapterUrlPostfix) {
        enableClick();
        disLoading();
        showToast("加载失败，请检查网络...");
    }

    @Override
    public void onCancel() {
        enableClick();
        disLoading();
        showToast("取消操作...");
    }


    @Override
    public boolean onBack() {
        if ((preDownloadManager != null && preDownloadManager.onBack())
                || (preDownloadManager2 != null && preDownloadManager2.cancel()))
            return true;
        else {
            return super.onBack();
        }
    }

    public void showShareBookBottomBar() {
        LogUtil.logd("BookDetailFragment", "showShareBookBottomBar");
        if (getActivity() != null) {
            // Anchored to the bottom of the window's decor view, which keeps the popup independent
            // of the list's scroll position.
            sharePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelled = true;
    }


    @Override
    public void onSinaWeiboShareBookDialogclose() {
    }

    private void openReadActivity(int bookId, int chapterId, int chapterUrlPostfix) {
        // Does nothing if the fragment is detached, since there is no activity to start from.
        if (getActivity() == null) {
            return;
        }
        Intent i = new Intent(getActivity(), ReadActivity.class);
        i.putExtra("bookId", bookId);
        i.putExtra("chapterId", chapterId);
        // chapterUrlPostfix is passed under the key "position".
        i.putExtra("position", chapterUrlPostfix);
        i.putExtra("bookName", bookName);
        i.putExtra("bookJsonStr", bookJson.toString());
        i.putExtra("book", book);
        getActivity().startActivity(i);
    }

}
