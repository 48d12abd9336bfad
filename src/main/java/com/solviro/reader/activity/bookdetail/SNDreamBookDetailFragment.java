/*
 * Shows a book's detail screen and handles the actions on it. onCreate takes the book from the
 * activity intent and reads the cached JSON stored under /book/<id>. onActivityCreated turns that
 * JSON into list rows and a recommendation list, then renderView fills the header and pages the
 * recommendations six per page. Clicks on follow and vote start StringSyncThread requests whose
 * replies come back to handleMessage under what codes 1, 2 and 3. Reading goes through
 * PreDownloadManager2, which reports back through onSuccess, onFailed or onCancel. Scrolling fades
 * the title bar between scrollStart and scrollEnd, which outside helpers set through the static
 * accessors.
 */
package com.solviro.reader.activity.bookdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.BaseOpenBookFragment.OnLoadingNetDataCompleteListener;
import com.solviro.reader.activity.BaseOpenBookFragment.OnLoadingNetDataStartListener;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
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
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.FitListViewViewPager;
import com.solviro.reader.view.FitScrollViewListView;
import com.solviro.reader.view.ObservableScrollView;
import com.solviro.reader.view.ObservableScrollView.OnScrollChangedListener;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.view.SinaWeiboShareBookDialog.ISinaWeiBoShareBookListener;
import com.solviro.reader.widget.ExpandableTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BookDetailImageLoadingListener;
import unnamed.BookDetailPaddingRunnable;
import unnamed.BookDetailPageChangeListener;
import unnamed.BookDetailHeightRunnable;
import unnamed.BookDetailScrollListener;
import unnamed.BookDetailToolbarHeightRunnable;

/**
 * 书籍详情界面
 */
public class SNDreamBookDetailFragment extends BaseNetListFragment implements
        DialogInterface.OnCancelListener, View.OnClickListener, OnLoadingNetDataCompleteListener, OnLoadingNetDataStartListener,
        PreDownloadCallback, OnScrollChangedListener, ISinaWeiBoShareBookListener {
    /**
     * Holds the current vote request so a new vote can cancel it first; onDestroy also cancels it.
     */
    private StringSyncThread voteThread;
    // 追书线程
    private StringSyncThread followThread;
    /**
     * Wraps the base class's jsonList, which onActivityCreated fills with header, book and review
     * rows.
     */
    private BookDetailAdapter adapter;
    private FitScrollViewListView listView;
    // 选择分享内容 PopupWindow
    private PopupWindow sharePopup;
    /**
     * Nothing here assigns it; when it is set it gets the first chance at back presses and is
     * destroyed in onDestroy.
     */
    private PreDownloadManager preDownloadManager;
    /**
     * Created anew on each read click, with this fragment as its callback; onBack asks it to
     * cancel.
     */
    private PreDownloadManager2 preDownloadTask;
    /**
     * The book passed in the intent extra "book"; when it is null, onCreate takes the ids from the
     * cached JSON instead.
     */
    private Book book;
    private int bookId;
    /**
     * Set only by onCancel(DialogInterface) and never reset here, so once true, handleMessage
     * dismisses the dialog and ignores every later response.
     */
    private boolean dialogCancelled;
    /**
     * One slot shared by the follow, unfollow and vote requests; handleMessage dismisses whichever
     * dialog is stored in it.
     */
    private ProgressDialog progressDialog;
    private StringSyncThread unfollowThread;
    /**
     * Kept because the unfollow response (what 3) does not carry the id, and handleMessage needs
     * it to delete the book from the local shelf.
     */
    private int pendingDeleteBookId;
    // 轮播推荐 ViewPager容器实体类
    private ViewPagerAdapterRecommend recommendPagerAdapter;
    // 推荐图书区域
    private View recommendSection;
    /**
     * Pages the recommended books; each page is a RecommendDummyFragment holding up to six books.
     */
    private FitListViewViewPager recommendPager;
    private LinearLayout indicatorLayout;
    /**
     * One dot per pager page, built in renderView; only the first starts enabled, and code outside
     * this class reads the list through getIndicatorDots.
     */
    private List<ImageView> indicatorDots;
    // 总页数
    private int pageCount;
    // 书籍头部信息 列表headerView
    private View headerView;
    /**
     * Taken from the "iconUrlSmall" key of the book JSON in renderView.
     */
    private String coverUrl;
    // 书籍封面
    private ImageView coverImage;
    // 根 View 容器
    private View rootView;

    /**
     * Cached response for /book/<id>; the code reads its keys "book", "others", "data" and
     * "reviewRF".
     */
    private JSONObject bookJson;
    private String bookName;
    // 评论尾部
    private View commentFooterView;
    // 作者 ID
    private int authorId;
    /**
     * Start and end of the range that fades the title bar; both are written from outside through
     * the static setters, and onScrollChanged divides by their difference.
     */
    private float scrollStart;
    private float scrollEnd;
    private ObservableScrollView scrollView;
    private View titleBar;

    // toolbar 布局
    private View toolbarView;

    // 整个头部背景
    private View headerBgView;
    private final int columnCount = 4;
    /**
     * Set in renderView: 14 recommended books give fullPageCount 2 and remainder 2, so pageCount
     * becomes 3.
     */
    private int fullPageCount;
    private int remainder;
    private boolean initialized = false;


    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * constructor must stay.
     */
    public SNDreamBookDetailFragment() {

    }


    /**
     * These static accessors give code outside this class, such as the runnables and listeners
     * built with this fragment, access to its private fields.
     */
    public static float getScrollStart(SNDreamBookDetailFragment tagFragment) {
        return tagFragment.scrollStart;
    }

    /**
     * Stores the value and returns it, so a caller can assign and read it in one expression.
     */
    public static float setScrollStart(SNDreamBookDetailFragment tagFragment, float scrollStart) {
        tagFragment.scrollStart = scrollStart;
        return tagFragment.scrollStart;
    }

    public static View getTitleBar(SNDreamBookDetailFragment tagFragment) {
        return tagFragment.titleBar;
    }

    public static List getIndicatorDots(SNDreamBookDetailFragment tagFragment) {
        return tagFragment.indicatorDots;
    }

    public static float getScrollEnd(SNDreamBookDetailFragment tagFragment) {
        return tagFragment.scrollEnd;
    }


    public static float setScrollEnd(SNDreamBookDetailFragment tagFragment, float scrollEnd) {
        tagFragment.scrollEnd = scrollEnd;
        return tagFragment.scrollEnd;
    }


    public static View getHeaderBgView(SNDreamBookDetailFragment tagFragment) {
        return tagFragment.headerBgView;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView and onActivityCreated, because both use book, bookJson and
        // authorId.
        book = (Book) getActivity().getIntent().getSerializableExtra("book");
        // Reads the stored response under the same key that a successful vote deletes; the result
        // is parsed into bookJson with no network request.
        String bookData = StringHelper.loadCacheString(buildBookUrl(), false);
        bookJson = JsonUtil.getJSONObject(bookData);
        // Ids and the name from the intent's Book take priority; otherwise they come from the
        // cached object's "book" child, under the keys "id", "authorId" and "name".
        if (book != null) {
            bookId = book.getBookId();
            authorId = book.getAuthorId();
            bookName = book.getBookName();
        } else {
            JSONObject bookObj = JsonUtil.getJSONObject(bookJson, "book");
            bookId = JsonUtil.getInt(bookObj, "id");
            authorId = JsonUtil.getInt(bookObj, "authorId");
            bookName = JsonUtil.getString(bookObj, "name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list sits inside an ObservableScrollView, and this fragment listens to that scroll
        // view to fade the title bar.
        rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        listView = (FitScrollViewListView) rootView.findViewById(R.id.listView1);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollView);
        scrollView.setOnScrollListener(this);
        // 返回
        rootView.findViewById(R.id.toolbar_back_btn).setOnClickListener(this);
        // 分享
        rootView.findViewById(R.id.toolbar_share_btn).setOnClickListener(this);
        // 续读
        rootView.findViewById(R.id.fragment_detail_read_btn).setOnClickListener(this);
        // 收藏
        rootView.findViewById(R.id.fragment_detail_follow_btn).setOnClickListener(this);
        // 评论尾部查看所有评论
        commentFooterView = inflater.inflate(R.layout.listview_footer_view, null);
        // The footer's text view becomes a "view all reviews" link; its clicks reach onClick
        // through the id read_bookcity_more_txt.
        TextView go2ReviewListTxt = (TextView) commentFooterView.findViewById(R.id.read_bookcity_more_txt);
        go2ReviewListTxt.setVisibility(View.VISIBLE);
        go2ReviewListTxt.setText("查看全部评论>>");
        go2ReviewListTxt.findViewById(R.id.read_bookcity_more_txt).setOnClickListener(this);
        // Added as not selectable, so a tap on the footer does not reach onItemClick; the footer
        // and header are both added before setAdapter, the order older ListView versions require.
        listView.addFooterView(commentFooterView, null, false);
        // 列表 headerView
        headerView = inflater.inflate(R.layout.item_list_header, null);
        headerView.findViewById(R.id.item_toc_btn).setOnClickListener(this);
        headerBgView = headerView.findViewById(R.id.header_view_background);
        titleBar = rootView.findViewById(R.id.toolbar_header);
        if (titleBar != null) {
            // Posted so the runnable runs after layout, when the title bar has a measured height.
            titleBar.post(new BookDetailToolbarHeightRunnable(this));
        }

        // 投票(月票、支持)
        headerView.findViewById(R.id.item_recommend_title_btn).setOnClickListener(this);
        headerView.findViewById(R.id.item_ticket_btn).setOnClickListener(this);
        // 更多(捧场)
        headerView.findViewById(R.id.item_more_btn).setOnClickListener(this);
        // The header is not selectable, and it is the single header that onItemClick subtracts
        // from the position.
        listView.addHeaderView(headerView, null, false);
        // Scrolls of the list itself go to a separate listener; the fade is driven by the outer
        // scroll view.
        listView.setOnScrollListener(new BookDetailScrollListener(this));
        // 设置专门用于分享书籍的 PopupWindow
        ShareBookView shareBookView = new ShareBookView(getActivity());
        // The share listener receives the "book" child of the cached JSON, not the intent's Book.
        shareBookView.setListener(new ShareBookListener(getActivity(), JsonUtil.getJSONObject(bookJson, "book")));
        sharePopup = new PopupWindow(shareBookView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With a background drawable and outside touches enabled, a tap outside the popup
        // dismisses it; setting it focusable lets the popup take key events such as back.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        sharePopup.setAnimationStyle(R.style.share_popupwindow_anim_style);
        // The finish button inside the share panel dismisses the popup through onClick.
        shareBookView.findViewById(R.id.voucher_complete_btn).setOnClickListener(this);
        setLoadingView(rootView);
        // The adapter is given authorId so it can mark reviews written by the author.
        adapter = new BookDetailAdapter(getActivity(), jsonList, authorId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Posted so the helper runs once the header background has been measured.
        headerBgView.post(new BookDetailHeightRunnable(this));
        // 将 toolbar 适配状态栏
        adjustToolbarForStatusBar();
        return rootView;
    }


    /**
     * 兼容4.4以上toolbar 把状态栏高度包含进来
     */
    private void adjustToolbarForStatusBar() {
        // From KITKAT on, the header is made tall enough to cover the status bar: a 24px status
        // bar and a 56px toolbar give an 80px header, with the toolbar pushed down by a 24px top
        // margin.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            toolbarView = rootView.findViewById(R.id.toolbar);
            rootView.setFitsSystemWindows(false);
            int statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            int toolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
            RelativeLayout.LayoutParams headerLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, statusHeight + toolbarHeight);
            titleBar.setLayoutParams(headerLP);
            RelativeLayout.LayoutParams toolbarLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, toolbarHeight);
            toolbarLP.setMargins(0, statusHeight, 0, 0);
            toolbarView.setLayoutParams(toolbarLP);

            // When the background view is missing, the status-bar padding is skipped and only a
            // log line is printed.
            if (headerBgView == null) {
                System.out.println("--------->setToolBarHeight     bgView为 空");
            } else {
                // The status bar height is handed to a helper that runs after layout.
                headerBgView.post(new BookDetailPaddingRunnable(this, statusHeight));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows are appended to jsonList here, after the adapter already exists, so each block
        // calls notifyDataSetChanged.
        listView.setVisibility(View.VISIBLE);
        JSONObject jsonObject = bookJson;
        JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "others");
        // Author's other works: one header row marked "header": true, then each book row; the
        // books are also kept in authorOtherBooks.
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject jsonObj = new JSONObject();
            JsonUtil.put(jsonObj, "name", "作者其他作品");
            JsonUtil.put(jsonObj, "header", true);
            jsonList.add(jsonObj);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = JsonUtil.getJSONObject(jsonArray, i);
                jsonList.add(json);
                authorOtherBooks.add(json);
                System.out.println("---->作者其他作品：" + JsonUtil.getJSONObject(jsonArray, i));
            }
            adapter.notifyDataSetChanged();
        }
        // 精品推荐
        JSONArray recommendArray = JsonUtil.getJSONArray(jsonObject, "data");
        // Recommended books only fill recommendBooks, which renderView pages into the ViewPager;
        // the header object built here is never added to the list.
        if (recommendArray != null && recommendArray.length() > 0) {
            JSONObject jsonObj = new JSONObject();
            JsonUtil.put(jsonObj, "name", "精品推荐");
            JsonUtil.put(jsonObj, "header", true);
            for (int i = 0; i < recommendArray.length(); i++) {
                recommendBooks.add(JsonUtil.getJSONObject(recommendArray, i));
            }
        }
        //读者评论
        JSONObject reviewObject = JsonUtil.getJSONObject(jsonObject, "reviewRF");
        JSONArray reviewArray = JsonUtil.getJSONArray(reviewObject, "items");
        // Each review is marked "comment": true before being added under its own header row; with
        // no reviews, the "view all" footer is hidden.
        if (reviewArray != null && reviewArray.length() > 0) {
            JSONObject jsonObj = new JSONObject();
            JsonUtil.put(jsonObj, "name", "评论列表");
            JsonUtil.put(jsonObj, "header", true);
            jsonList.add(jsonObj);
            for (int i = 0; i < reviewArray.length(); i++) {
                JSONObject json = JsonUtil.getJSONObject(reviewArray, i);
                JsonUtil.put(json, "comment", true);
                jsonList.add(json);
                reviewItems.add(json);
            }
            adapter.notifyDataSetChanged();
        } else {
            commentFooterView.setVisibility(View.GONE);
        }
        JSONObject zuopinObj = JsonUtil.getJSONObject(jsonObject, "book");
        // renderView runs last because it reads recommendBooks, which the block above filled.
        if (zuopinObj != null) {
            LogUtil.logd("BookDetailFragment", "bookJson=" + zuopinObj);
            renderView(zuopinObj);
        }
    }

    /**
     * Initialised at declaration, so these lists exist before onActivityCreated adds to them.
     */
    private List<JSONObject> authorOtherBooks = new ArrayList<JSONObject>();
    private List<JSONObject> recommendBooks = new ArrayList<JSONObject>();
    private List<JSONObject> reviewItems = new ArrayList<JSONObject>();

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start, because the local shelf may have changed while another screen
        // was showing.
        updateFavoriteButton();
    }

    /**
     * 生命周期 onDestroy() 方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three request threads are cancelled, so a late reply does not update a destroyed
        // fragment.
        cancelThread(followThread);
        cancelThread(voteThread);
        cancelThread(unfollowThread);
        if (preDownloadManager != null) {
            preDownloadManager.onDestroy();
        }
    }

    /**
     * 渲染 fragment 视图
     *
     * @param bookJson
     */
    public void renderView(JSONObject bookJson) {
        // 完结、连载图标
        View finishView = headerView.findViewById(R.id.item_list_finished_view);
        // All header widgets are looked up again on every call, from headerView and rootView.
        View serializeView = headerView.findViewById(R.id.item_list_serialize_view);
        // 书名
        TextView bookNameTxt = (TextView) rootView.findViewById(R.id.fragment_detail_bookname_txt);
        // 作者
        TextView bookNickNameTxt = (TextView) headerView.findViewById(R.id.item_toc_author_txt);
        // 类型/分类
        TextView bookTypeTxt = (TextView) headerView.findViewById(R.id.item_toc_type_txt);
        // 字数
        TextView bookWordNumberTxt = (TextView) headerView.findViewById(R.id.item_toc_size_txt);
        // 总的点击量
        TextView bookClickTxt = (TextView) headerView.findViewById(R.id.item_toc_hits_txt);
        // 最近更新时间
        TextView lastUpdateTimeTxt = (TextView) headerView.findViewById(R.id.item_list_stamp_txt);
        // 最新一章章节名字
        TextView lastChapterTitleTxt = (TextView) headerView.findViewById(R.id.item_list_recent_chapter);
        // 钻石数
        TextView diamondTxt = (TextView) headerView.findViewById(R.id.item_ticket_diamond_btn);
        // 推荐数
        TextView monthlyTxt = (TextView) headerView.findViewById(R.id.item_ticket_monthly_btn);
        // 捧场数
        TextView supportTxt = (TextView) headerView.findViewById(R.id.item_ticket_support_btn);

        // 续读按钮
        TextView bottomButtonTxt = (TextView) rootView.findViewById(R.id.fragment_detail_read_btn);
        // 书籍简介
        ExpandableTextView bookIntroTxt = (ExpandableTextView) headerView.findViewById(R.id.item_verbose_rexpand_txt);
        // The cover view is kept in a field instead of a local variable, unlike the other widgets
        // here.
        coverImage = (ImageView) headerView.findViewById(R.id.item_toc_cover_img);

        String bookName = JsonUtil.getString(bookJson, "name");
        String author = JsonUtil.getString(bookJson, "author");
        String wordcount = JsonUtil.getString(bookJson, "words");
        String dianjiNum = JsonUtil.getString(bookJson, "dianjiNum");
        String tagId = JsonUtil.getString(bookJson, "sort");
        // 钻石数
        String zuanShiNum = JsonUtil.getString(bookJson, "zuanShiNum");
        // 推荐票数
        String tuijianNum = JsonUtil.getString(bookJson, "tuijianNum");
        // 捧场数
        String pengChangNum = JsonUtil.getString(bookJson, "pengChangNum");
        String updateTime = JsonUtil.getString(bookJson, "showTime");
        String lastChapterName = JsonUtil.getString(bookJson, "lastChapterName");
        // The introduction is trimmed of leading and trailing whitespace before display.
        String introduction = JsonUtil.getString(bookJson, "introduce").trim();
        coverUrl = JsonUtil.getString(bookJson, "iconUrlSmall");
        // Only a value of 1 counts as finished; any other value shows the serializing icon.
        boolean finishedBook = JsonUtil.getInt(bookJson, "finished") == 1;
        if (finishedBook) {
            finishView.setVisibility(View.VISIBLE);
            serializeView.setVisibility(View.GONE);
        } else {
            finishView.setVisibility(View.GONE);
            serializeView.setVisibility(View.VISIBLE);
        }
        bookNameTxt.setText(bookName);
        // Author, word count, hits and update time get fixed Chinese suffixes or prefixes; the
        // three ticket counts are shown as plain strings.
        bookNickNameTxt.setText(author + " 著");
        bookTypeTxt.setText(tagId);
        bookWordNumberTxt.setText(wordcount + " 字");
        bookClickTxt.setText(dianjiNum + " 次点击");
        lastUpdateTimeTxt.setText("最近更新 " + updateTime);
        lastChapterTitleTxt.setText(lastChapterName);
        diamondTxt.setText(zuanShiNum);
        monthlyTxt.setText(tuijianNum);
        supportTxt.setText(pengChangNum);
        bookIntroTxt.setText(introduction);
        // This lookup uses the JSON key "bookId", while onCreate reads "id". The button switches
        // to "continue reading" only when a bookmark exists; otherwise it keeps the layout's own
        // text.
        Bookmark bookMark = BookmarkService.getBookmark(JsonUtil.getInt(bookJson, "bookId"));
        if (bookMark != null) {
            bottomButtonTxt.setText("继续阅读");
        }
        // The cover is requested only when the application's showImage setting is on; otherwise
        // the image view keeps its layout default.
        if (ReaderApplication.getInstance().showImage())
            ImageLoader.getInstance().displayImage(coverUrl, coverImage, new BookDetailImageLoadingListener(this));
        updateFavoriteButton();

        // 推荐图书模块开始
        recommendSection = headerView.findViewById(R.id.recommend_books_header);
        recommendPager = (FitListViewViewPager) recommendSection.findViewById(R.id.recommend_view_pager);
        // Pages hold six books each; the remainder makes one extra, shorter page. For example, 14
        // books give pages of 6, 6 and 2.
        int recommendSize = recommendBooks.size();
        List<Fragment> recommendFragments = new ArrayList<Fragment>();
        fullPageCount = recommendSize / 6;
        pageCount = fullPageCount;
        remainder = recommendSize % 6;
        // 满页(每页 6 本)
        for (int i = 0; i < fullPageCount; i++) {
            // 每页需要展示的 book 数据 --- 填充
            List<Book> currentPageBookList = new ArrayList<Book>();
            // Page i takes indices i*6 up to i*6+5, so page 1 holds books 6 to 11.
            for (int j = i * 6; j < (i + 1) * 6; j++) {
                currentPageBookList.add(BookService.getBook(recommendBooks.get(j)));
            }
            // Each page reports its loading start and end back to this fragment, which shows and
            // hides the loading view.
            RecommendDummyFragment fragment = new RecommendDummyFragment();
            fragment.setOnCompleteListener(this);
            fragment.setOnStartListener(this);
            Bundle bundle = new Bundle();
            // The cast succeeds because ArrayList implements Serializable; the page reads the list
            // back under the key "book_list".
            bundle.putSerializable("book_list", (Serializable) currentPageBookList);
            fragment.setArguments(bundle);
            recommendFragments.add(fragment);
        }
        // 不满一页的填充页
        if (remainder > 0) {
            List<Book> currentPageBookList = new ArrayList<Book>();
            // Runs only when remainder > 0 and starts right after the last full page, so 14 books
            // put indices 12 and 13 here.
            for (int k = fullPageCount * 6; k < recommendSize; k++) {
                currentPageBookList.add(BookService.getBook(recommendBooks.get(k)));
            }
            RecommendDummyFragment dummyFragment = new RecommendDummyFragment();
            dummyFragment.setOnCompleteListener(this);
            dummyFragment.setOnStartListener(this);
            Bundle args = new Bundle();
            args.putSerializable("book_list", (Serializable) currentPageBookList);
            dummyFragment.setArguments(args);
            recommendFragments.add(dummyFragment);
            pageCount++;
        }

        recommendPagerAdapter = new ViewPagerAdapterRecommend(getChildFragmentManager(), recommendFragments);
        recommendPager.setAdapter(recommendPagerAdapter);
        // The limit is fullPageCount + 1, which is at least pageCount - 1, so every page stays
        // alive: with 3 pages and a limit of 3, no page is destroyed when swiped away.
        recommendPager.setOffscreenPageLimit(fullPageCount + 1);
        indicatorLayout = (LinearLayout) recommendSection.findViewById(R.id.indicator_layout);
        indicatorDots = new ArrayList<ImageView>();
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(indicatorLayout.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are 3dp converted to pixels when the fragment is attached; otherwise raw
            // pixel values are used.
            if (getActivity() != null) { // 手机分辨率做处理
                params.setMargins(DensityUtil.dip2px(getActivity(), 3), 2, DensityUtil.dip2px(getActivity(), 3), 2);
            } else {
                params.setMargins(4, 2, 8, 2);
            }
            dot.setLayoutParams(params);
            dot.setImageResource(R.drawable.shape_dot_selector);
            // Only dot 0 starts enabled; the selector drawable draws enabled and disabled dots
            // differently, and the page change listener moves the enabled state.
            if (i != 0) {
                dot.setEnabled(false);
            }
            indicatorDots.add(dot);
            indicatorLayout.addView(dot);
        }
        recommendPager.addOnPageChangeListener(new BookDetailPageChangeListener(this));
    }

    /**
     * 根据本地书架刷新收藏按钮状态
     */
    private void updateFavoriteButton() {
        // The button is selected and reads "cancel favourite" only when the book is in the local
        // database, so shelf membership alone decides its state.
        TextView followBtn = (TextView) rootView.findViewById(R.id.fragment_detail_follow_btn);
        Book existedBook = BookService.getBook(book.getBookId());
        followBtn.setSelected(existedBook != null);
        followBtn.setText(existedBook != null ? "取消收藏" : "收藏");
    }

    /**
     * 接收 StringSyncThread网络请求 handler 消息处理
     */
    @Override
    public boolean handleMessage(Message msg) {
        // destroyed comes from the base class; replies that arrive after destruction are ignored
        // before any view is touched.
        if (destroyed)
            return false;
        // The dialog is dismissed before the cancel check, so it closes even when the reply is
        // then dropped.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (dialogCancelled)
            return false;
        Object jsonObj = msg.obj;
        // A what of 11 returns false before msg.obj is cast, so that message need not carry a
        // String.
        if (msg.what == 11) {
            return false;
        }
        // For the other codes, msg.obj must be the response body as a String.
        String response = (String) jsonObj;
        LogUtil.logd("message", response);
        JSONObject json = JsonUtil.getJSONObject(response);
        switch (msg.what) {
            case 1: // 收藏书籍
                if (JsonUtil.getBoolean(json, "result")) {
                    // The server's "data" object becomes a Book stamped with the current time in
                    // milliseconds as its shelf position; the broadcast then tells listeners to
                    // reload the shelf from the database.
                    Book newBook = BookService.getBook(JsonUtil.getJSONObject(json, "data"));
                    newBook.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                    BookService.addOrUpdateBook(newBook);
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    getActivity().sendBroadcast(intent);
                } else {
                    // A failed follow sets config_sync_tag to true and shows the server's message.
                    ConfigService.saveValue("config_sync_tag", true); // 更新标识
                    String errMsgString = JsonUtil.getString(json, "message");
                    Toast.makeText(getActivity(), errMsgString, Toast.LENGTH_SHORT).show();
                }
                // Runs on success and failure alike, so the button always matches the database
                // after a reply.
                updateFavoriteButton();
                break;

            case 2: // 投票
                String message = JsonUtil.getString(json, "message");
                if (JsonUtil.getBoolean(json, "result")) {
                    // arg1 carries the id of the clicked vote button, passed in at voteThread's
                    // creation; the server's message becomes the new count in that button's child
                    // tagged "numTxt".
                    View view = headerView.findViewById(msg.arg1);
                    TextView numTxt = (TextView) view.findViewWithTag("numTxt");
                    if (numTxt != null) {
                        numTxt.setText(message);
                    }
                    Toast.makeText(getActivity(), "投票成功", Toast.LENGTH_SHORT).show();
                    // Deleting the cached /book/<id> response means the next open does not show
                    // the old counts.
                    StringHelper.deleteCache(buildBookUrl());
                } else {
                    // An empty server message is replaced with a generic "operation failed, try
                    // again later" text.
                    if (StringUtil.strIsNull(message))
                        message = "操作失败，请稍后重试";
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3: // 取消收藏
                // Only a successful reply removes pendingDeleteBookId from the local shelf,
                // broadcasts a reload and sets config_sync_tag; a failure changes nothing after
                // the dialog closes.
                if (JsonUtil.getBoolean(json, "result")) {
                    BookService.delBook(pendingDeleteBookId);
                    Intent intent = new Intent("local_notify");
                    intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    getActivity().sendBroadcast(intent);
                    ConfigService.saveValue("config_sync_tag", true);
                    updateFavoriteButton();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private String buildBookUrl() {
        // Builds "/book/<id>", the key under which the detail response is cached; with bookId 42
        // it gives "/book/42".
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header row, so taps on it are ignored.
        if (position == 0) {// 头部不响应点击事件
            return;
        }
        // Removes the header count so the index matches jsonList: with one header, a tap at
        // position 1 reads jsonList.get(0).
        position -= listView.getHeaderViewsCount();
        int itemType = adapter.getItemViewType(position);
        JSONObject json = jsonList.get(position);
        switch (itemType) {
            case 1:
                openBook(JsonUtil.getInt(json, "bookId"));
                break;
            case 2:// 评论
                // A review row opens with is_author true when the reviewer's userVO id equals this
                // book's authorId.
                openReview(JsonUtil.getInt(json, "id"), JsonUtil.getInt(JsonUtil.getJSONObject(json, "userVO"), "id") == authorId);
                break;
            default:
                break;
        }
    }

    /**
     * 查看评论列表项信息
     *
     * @param id
     * @param authorFlag
     */
    protected void openReview(int id, boolean authorFlag) {
        // The book name is passed along with the review id, so the detail screen can show it.
        Intent intent = new Intent(getActivity(), ReviewDetailActivity.class);
        intent.putExtra("reviewId", id);
        intent.putExtra("bookName", bookName);
        intent.putExtra("is_author", authorFlag);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both state callbacks only delegate; nothing of this fragment is saved or restored here.
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Every click is ignored when no Book arrived in the intent.
        if (book == null)
            return;
        // This local bookId hides the field and always comes from the intent's Book.
        int bookId = book.getBookId();
        int viewId = view.getId();
        if (view.getId() == R.id.fragment_detail_follow_btn) { // 收藏
            // One handler for both directions: getBookRelUrl follows or unfollows depending on
            // whether the book is on the local shelf.
            getBookRelUrl(bookId);
        } else if (view.getId() == R.id.fragment_detail_read_btn) {// 阅读即续读
            // Clicks stay disabled and the loading view stays up until onSuccess, onFailed or
            // onCancel re-enables them.
            disableClick();
            loading();
            preDownloadTask = new PreDownloadManager2(this);
            preDownloadTask.start(bookId);
        } else if (view.getId() == R.id.toolbar_share_btn) { // 分享
            showShareBookBottomBar();
        } else if (view.getId() == R.id.toolbar_back_btn) {
            getActivity().finish();
        } else if (view.getId() == R.id.item_toc_btn) { // 进入目录
            Intent intent = new Intent(getActivity(), ChapterListActivity.class);
            Bookmark b = BookmarkService.getBookmark(bookId);
            // A chapter id is passed only when a bookmark exists with a non-zero chapter, so the
            // table of contents opens at that chapter.
            if (b != null && b.getChapterId() != 0) {
                intent.putExtra("chapterId", b.getChapterId());
            }
            intent.putExtra("bookName", bookName);
            intent.putExtra("bookId", bookId);
            intent.putExtra("book", book);
            intent.putExtra("bookJsonStr", bookJson.toString());
            startActivity(intent);
        } else if (view.getId() == R.id.item_recommend_title_btn || view.getId() == R.id.item_ticket_btn) { // 月/支
            // Voting needs a network connection; without one, only a toast is shown, and only when
            // attached.
            if (!ReaderApplication.getInstance().isNetworkConnected()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.network_disabled_hint, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            int voteType = getVoteType(view);
            if (getActivity() != null) {
                // 投票(月票、支持)
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_default_title), getString(R.string.submitting),
                        true, true);
            }
            // Any earlier vote is cancelled before the new request reuses the voteThread field.
            cancelThread(voteThread);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("type", voteType);
            // what 2 sends the reply to the vote case of handleMessage; the view id becomes arg1
            // there, and the vote type is posted as "type".
            voteThread = new StringSyncThread(handler, "/book/vote/" + bookId,
                    2, view.getId(), params);
            voteThread.execute(EnumMethodType.POST);
        } else if (view.getId() == R.id.item_more_btn) { // 更多
            Intent intent = new Intent(getActivity(), MoreActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("title", "捧场");
            startActivity(intent);
        } else if (viewId == R.id.voucher_complete_btn) { // 分享内容选择面板
            // Dismissed only when the popup exists and is showing.
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        } else if (viewId == R.id.read_bookcity_more_txt) { // 查看全部评论
            Intent intent = new Intent(getActivity(), ReviewListActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("bookName", bookName);
            intent.putExtra("authorId", authorId);
            startActivity(intent);
        }
    }

    /**
     * 获取投票类型(月票/支持)
     *
     * @param view
     * @return
     */
    private int getVoteType(View view) {
        // Every branch, default included, overwrites -1. SITE_TYPE picks the enum pair, and
        // item_ticket_btn maps to the SUPPORT value while item_recommend_title_btn maps to
        // MONTHLY.
        int voteType = -1;
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                voteType = (view.getId() == R.id.item_ticket_btn) ? EnumBookVoteType.SUPPORT.getValue() : EnumBookVoteType.MONTHLY.getValue();
                break;
            case RUO_CHU:
                voteType = (view.getId() == R.id.item_ticket_btn) ? EnumBookVoteType.RUOCHUSUPPORT.getValue() : EnumBookVoteType.RUOCHUMONTHLY.getValue();
                break;
            case RUO_XIA:
                voteType = (view.getId() == R.id.item_ticket_btn) ? EnumBookVoteType.RUOXIA_SUPPORT.getValue() : EnumBookVoteType.RUOXIA_MONTHLY.getValue();
                break;
            case SN_DREAM:
                voteType = (view.getId() == R.id.item_ticket_btn) ? EnumBookVoteType.SNDREAM_SUPPORT.getValue() : EnumBookVoteType.SNDREAM_MONTHLY.getValue();
                break;
            default:
                voteType = (view.getId() == R.id.item_ticket_btn) ? EnumBookVoteType.SUPPORT.getValue() : EnumBookVoteType.MONTHLY.getValue();
                break;
        }
        return voteType;
    }


    /**
     * 收藏或取消收藏图书
     *
     * @param id
     */
    private void getBookRelUrl(int id) {
        // A user who is not logged in is sent to the login flow, and nothing is requested.
        if (!isLogin()) {
            forceLogOutAndToLogin();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Presence in the local database decides the request: absent means follow, present means
        // unfollow.
        Book existingBook = BookService.getBook(id);
        if (existingBook == null) { // 不存在书籍 则将其收藏
            // Only the follow path checks the network first.
            if (!ReaderApplication.getInstance().isNetworkConnected()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.network_disabled_hint, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (getActivity() != null) {
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_default_title),
                        getString(R.string.prompt_update_bookcase), true, true);
            }
            cancelThread(followThread);
            // what 1 sends the reply to the follow case of handleMessage.
            followThread = new StringSyncThread(handler, "/book/follow/" + id,
                    1);
            followThread.execute();
        } else { // 存在书籍 则将其移除收藏
            // Stored before the request, because the reply handler reads it to know which book to
            // delete.
            pendingDeleteBookId = id;
            if (getActivity() != null) {
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_default_title),
                        getString(R.string.removing_from_bookcase), true, true);
            }
            // The same endpoint with "?add=false" removes the follow; what 3 sends the reply to
            // the unfollow case.
            unfollowThread = new StringSyncThread(handler, "/book/follow/" + id + "?add=false",
                    3);
            unfollowThread.execute();
        }
    }

    @Override
    public void onSuccess(int bookId, int chapterId, int position) {
        // Clicks are re-enabled and the loading view hidden before the reader opens at the chapter
        // and position the download reported.
        enableClick();
        disLoading();
        openReadActivity(bookId, chapterId, position);
    }

    @Override
    public void onFailed(int bookId, int chapterId, int position) {
        // On failure or cancel, the same cleanup runs and a toast replaces opening the reader.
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

    /**
     * 返回监听事件处理
     */
    @Override
    public boolean onBack() {
        // Back is offered first to preDownloadManager, then to the running pre-download, which
        // consumes it only when cancel() returns true; otherwise the base class handles it.
        if (preDownloadManager != null && preDownloadManager.onBack()) {
            return true;
        }
        if (preDownloadTask != null && preDownloadTask.cancel()) {
            return true;
        }
        return super.onBack();
    }

    /**
     * 弹出 PopupWindow
     */
    public void showShareBookBottomBar() {
        LogUtil.logd("BookDetailFragment", "showShareBookBottomBar");
        if (getActivity() != null) {
            // Shown at the bottom of the activity's decor view, and only while the fragment is
            // attached.
            sharePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag makes handleMessage ignore any reply that arrives after this dialog is
        // cancelled.
        dialogCancelled = true;
    }

    /**
     * Closing the share dialog needs no handling here.
     */
    @Override
    public void onSinaWeiboShareBookDialogclose() {
    }

    private void openReadActivity(int bookId, int chapterId, int position) {
        // Skipped when detached, so a late download success does not open the reader.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ReadActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("position", position);
            intent.putExtra("bookName", bookName);
            // The reader gets the cached detail JSON as a string along with the Book object.
            intent.putExtra("bookJsonStr", bookJson.toString());
            intent.putExtra("book", book);
            getActivity().startActivity(intent);
        }
    }

    /**
     * 监听 scrollView 的滚动事件
     *
     * @param scrollView
     * @param x
     * @param y
     * @param oldx
     * @param oldy
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Alpha is y divided by (scrollEnd - scrollStart), clamped to 0..1: with start 0 and end
        // 400, y 100 gives 0.25 and y 600 gives 1.
        float progress = y * 1.0f / (scrollEnd - scrollStart);
        progress = progress > 1 ? 1 : progress;
        progress = progress < 0 ? 0 : progress;
        if (titleBar != null) {
            titleBar.setAlpha(progress);
        }
    }

    @Override
    public void onLoadingComplete() {
        // Recommendation pages call these two methods to hide and show the loading view around
        // their own loads.
        disLoading();
    }

    @Override
    public void onLoadingStart() {
        loading();
    }
}
