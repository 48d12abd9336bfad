/*
 * Ranking screen with a list of ranking categories (shelves) beside a three-column grid of the
 * selected shelf's books and a footer for the full list. loadDataFromNet starts a request tagged
 * with syncType; handleMessage rebuilds shelves from the reply's "data" array, keeping only
 * shelves with books, parses each shelf's books into booksByShelf at the same index, and copies
 * the selected shelf's books into the list the grid adapter shares. Clicking a category swaps that
 * shared list, clicking a book opens its detail screen from cache or from a second request
 * answered through RankResultCallback, and the footer opens the selected shelf's full book list.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RankSortClickListener;
import unnamed.RankLibraryClickListener;
import unnamed.RankResultCallback;

public class RankFragmentSNDream extends BaseFragment implements AdapterView.OnItemClickListener, RecyclerViewAdapterRankListItem$OnBookClickListener, RecyclerViewAdapterRankListItem$OnFooterClickListener, ErrorView.IErrorViewListener {
    private StringSyncThread syncThread;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Message code for the ranking request; handleMessage only acts on replies carrying this what
     * value.
     */
    private final int syncType = 1;
    private View headerView;
    private View progressView;
    /**
     * Shelves that held at least one book in the last reply; the sort adapter holds this same list
     * object, so it is cleared and refilled instead of replaced.
     */
    private List<BaseShelf> shelves = new ArrayList<BaseShelf>();
    /**
     * Books of the selected shelf; the grid adapter holds this same list, so it is changed in
     * place with clear and addAll for the grid to see updates after a notify.
     */
    private List<Book> books = new ArrayList<>();
    /**
     * Parsed books per shelf, index-aligned with shelves, so booksByShelf.get(i) belongs to
     * shelves.get(i).
     */
    private List<List<Book>> booksByShelf = new ArrayList<List<Book>>();
    private ListView sortListView;
    private ListViewAdapterRankListSort sortAdapter;
    private RecyclerViewAdapterRankListItem bookAdapter;
    private RecyclerView bookRecyclerView;
    private TextView titleView;
    /**
     * Index of the selected shelf into both shelves and booksByShelf; reset to 0 when a new reply
     * has fewer shelves.
     */
    private int selectedIndex = 0;
    private ErrorView errorView;
    /**
     * Inflated once in onCreateView and attached to the grid adapter after the first reply that
     * has data.
     */
    private View footerView;

    /**
     * Static bridges for the helper classes that handle this fragment's replies and refreshes.
     */
    public static boolean isDestroyed(RankFragmentSNDream fragment) {
        return fragment.destroyed;
    }

    /**
     * Exposes the counter that openBook increments before each network book request and passes
     * along with that request.
     */
    public static int getOpenBookVersion(RankFragmentSNDream fragment) {
        return fragment.openBookVersion;
    }

    public static View getLoadingView(RankFragmentSNDream fragment) {
        return fragment.loadingView;
    }

    public static String getBookRelUrlFor(RankFragmentSNDream fragment, int bookId) {
        return fragment.buildBookRelUrl(bookId);
    }

    public static SwipeRefreshLayout getRefreshLayout(RankFragmentSNDream fragment) {
        return fragment.refreshLayout;
    }

    public static void showToastById(RankFragmentSNDream fragment, int msgId) {
        fragment.showToast(msgId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(2130903231, container, false);
        headerView = linearLayout.findViewById(R.id.fg_header);
        if (headerView != null) {
            headerView.findViewById(R.id.tv_sort).setOnClickListener(new RankSortClickListener(this));
            headerView.findViewById(R.id.tv_lib).setOnClickListener(new RankLibraryClickListener(this));
        }
        titleView = (TextView) linearLayout.findViewById(2131493405);

        refreshLayout = (SwipeRefreshLayout) linearLayout.findViewById(R.id.srl);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            refreshLayout.setOnRefreshListener(onRefreshListener);
        }

        sortListView = (ListView) linearLayout.findViewById(R.id.listview);
        sortListView.setOnItemClickListener(this);
        bookRecyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerview);
        errorView = (ErrorView) linearLayout.findViewById(R.id.errorview);
        errorView.setListener(this);
        progressView = linearLayout.findViewById(R.id.progress);
        setLoadingView(linearLayout);
        loadDataFromNet();

        // Both adapters receive the fragment's own lists, so later in-place changes to shelves and
        // books show up once the adapters are notified.
        sortAdapter = new ListViewAdapterRankListSort(getActivity(), shelves);
        sortListView.setAdapter(sortAdapter);
        sortListView.setOnItemClickListener(this);
        bookAdapter = new RecyclerViewAdapterRankListItem(getActivity(), books);
        bookAdapter.setOnBookClickListener(this);
        bookAdapter.setOnFooterClickListener(this);
        bookRecyclerView.setAdapter(bookAdapter);
        // Three books per grid row; with no span lookup set, the footer takes a single cell like a
        // book.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        bookRecyclerView.setLayoutManager(gridLayoutManager);
        bookRecyclerView.setHasFixedSize(true);

        // Inflated without a parent; onCreateViewHolder reuses this exact view for the footer once
        // it has been added to the adapter.
        footerView = LayoutInflater.from(getActivity()).inflate(2130903226, null);
        loading();

        //设置View的高度来适应系统状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Example: a 24 px status bar with a 48 px bar dimension gives 24 px of top padding
            // and a 72 px tall header.
            int statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            System.out.println("---->statusHeight=" + statusHeight);
            headerView.setPadding(0, statusHeight, 0, 0);
            final int actionbarHeight = (int) getResources().getDimension(2131165325);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionbarHeight + statusHeight);
            headerView.setLayoutParams(params);
        }

        return linearLayout;
    }

    /**
     * Pull-to-refresh reruns the same request, and handleMessage stops the spinner when the reply
     * arrives.
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            loadDataFromNet();
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Returns whether the reply produced any shelf with books; it stays false after
        // destruction, for other message codes and for unsuccessful replies.
        boolean hasData = false;
        if (!destroyed) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            disLoading();
            JSONObject rsObj = JsonUtil.getJSONObject((String) msg.obj);
            switch (msg.what) {
                case syncType:
                    if (JsonUtil.getBoolean(rsObj, "result")) {
                        hasData = true;
                        JSONArray rankingContainerArray = JsonUtil.getJSONArray(rsObj, "data");
                        if (shelves != null) {
                            shelves.clear();
                        }
                        parseShelfListFromResult(rankingContainerArray);
                        // Books are parsed from the already filtered shelves, so booksByShelf
                        // lines up index for index with shelves.
                        parseBookListFromBaseShelfList(shelves);
                        // Recomputed so that a successful reply with no shelf holding books still
                        // counts as no data.
                        hasData = !booksByShelf.isEmpty();
                        // If the previous selection is past the new shelf count, for example index
                        // 5 with only 3 shelves, selection falls back to the first shelf and the
                        // sort list redraws with it checked.
                        if (selectedIndex >= booksByShelf.size()) {
                            selectedIndex = 0;
                            sortAdapter.setCheckedPosition(0);
                        }
                        if (books == null) {
                            books = new ArrayList<Book>();
                        }
                        // Cleared and refilled in place because the grid adapter reads this same
                        // list object.
                        books.clear();
                        List<Book> list = hasData ? booksByShelf.get(selectedIndex) : null;
                        if (list != null) {
                            books.addAll(list);
                        }
                        // The footer is attached on the first reply with data; nothing here
                        // removes it, so it stays for later empty replies.
                        if (hasData && bookAdapter.getFooterView() == null) {
                            bookAdapter.addFooterView(footerView);
                        }
                        sortAdapter.notifyDataSetChanged();
                        bookAdapter.notifyDataSetChanged();
                        if (hasData) {
                            titleView.setText(shelves.get(selectedIndex).shelfName);
                        }
                    }
                    if (errorView != null) {
                        // The error view appears whenever the result was not successful or held no
                        // shelf with books, including unparseable replies.
                        errorView.setVisibility(hasData ? View.INVISIBLE : View.VISIBLE);
                    }
                    break;
            }
        }
        return hasData;
    }

    public void loadDataFromNet() {
        // Does nothing after destruction or when StringUtil.strNotNull rejects the relative URL;
        // otherwise each call starts a new request and replaces syncThread.
        if (!destroyed) {
            String relUrl = getRelUrl();
            if (StringUtil.strNotNull(relUrl)) {
                syncThread = new StringSyncThread(handler, relUrl, syncType, false);
                syncThread.execute();
                System.out.println("--->执行loadDataFromNet");
            }
        }
    }

    /**
     * Same path as RankFragment; a subclass can override this to load another template.
     */
    public String getRelUrl() {
        return "/paihang/template";
    }

    /**
     * Converts a shelf's JSON list into Book objects in array order; a null shelf, a null array or
     * an empty array all give an empty list instead of null.
     */
    public List<Book> parseBookListFromBaseShelf(BaseShelf baseShelf) {
        List<Book> books = new ArrayList<Book>();
        if (baseShelf == null) {
            return books;
        }
        JSONArray bookArray = baseShelf.list;
        if (bookArray == null || bookArray.length() == 0) {
            return books;
        }
        int size = bookArray.length();
        for (int j = 0; j < size; j++) {
            JSONObject bookObj = JsonUtil.getJSONObject(bookArray, j);
            books.add(new Book(bookObj));
        }
        return books;
    }

    /**
     * Rebuilds booksByShelf from scratch with one entry per shelf, even an empty one, so indexes
     * match the given list.
     */
    public void parseBookListFromBaseShelfList(List<BaseShelf> shelves) {
        booksByShelf.clear();
        if (shelves == null || shelves.size() == 0) {
            return;
        }
        int size = shelves.size();
        for (int i = 0; i < size; i++) {
            BaseShelf baseShelf = shelves.get(i);
            List<Book> books = parseBookListFromBaseShelf(baseShelf);
            booksByShelf.add(books);
        }
    }

    /**
     * Refills shelves from the reply array, skipping null entries and shelves whose list parses to
     * no books; for example a three-entry array whose second shelf has an empty list yields two
     * shelves. The array's length is read directly, so it must not be null, and the books parsed
     * here only decide inclusion and are parsed again by parseBookListFromBaseShelfList.
     */
    public void parseShelfListFromResult(JSONArray jsonArray) {
        shelves.clear();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject shelfObj = JsonUtil.getJSONObject(jsonArray, i);
            BaseShelf baseShelf = null;
            if (shelfObj != null) {
                baseShelf = new BaseShelf(shelfObj);
            }
            if (baseShelf != null) {
                List<Book> books = parseBookListFromBaseShelf(baseShelf);
                if (books != null && books.size() != 0) {
                    shelves.add(baseShelf);
                }
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        System.out.println("--->click " + i);
        // Only the category ListView is treated as a selection; grid taps arrive through
        // onBookClick, since the RecyclerView is not an AdapterView.
        if (adapterView instanceof ListView) {
            if (i < booksByShelf.size() && booksByShelf != null && booksByShelf.get(i) != null) {
                // Index, checked row, shared books list and title change together, so a later
                // footer click uses the same shelf that is shown.
                selectedIndex = i;
                sortAdapter.setCheckedPosition(i);
                books.clear();
                books.addAll(booksByShelf.get(i));
                bookAdapter.notifyDataSetChanged();
                titleView.setText(shelves.get(i).shelfName);
            }
        } else {
            Book book = books.get(i);
            showToast(book.bookName);
        }
    }

    @Override
    public void clickRefresh() {
        // Hides the error view before retrying; handleMessage shows it again if the reply still
        // has no data.
        errorView.setVisibility(View.INVISIBLE);
        loadDataFromNet();
        loading();
    }

    private void openBookList(String bookListUrl, String title){
        // With a URL that StringUtil.strNotNull rejects, no screen is opened; otherwise the list
        // screen gets the URL, the title and showTop set to true.
        if (StringUtil.strNotNull(bookListUrl)) {
            Intent intent = new Intent(getActivity(), BookListActivity.class);
            intent.putExtra("bookListUrl", bookListUrl);
            intent.putExtra("title", title);
            intent.putExtra("showTop", true);
            startActivity(intent);
        }
    }

    @Override
    public void onBookClick(View view, Book book) {
        if (book != null) {
            openBook(book.bookId);
        }
    }

    public void openBook(int bookId) {
        // A cached book reply is parsed from its "book" object and opened at once; otherwise, if
        // online, a request is sent, and offline a short toast is shown instead.
        final String bookStr = StringHelper.loadCacheString(buildBookRelUrl(bookId));
        if (StringUtil.strNotNull(bookStr)) {
            LogUtil.logd("bookStr1", bookStr);
            JSONObject obj = JsonUtil.getJSONObject(bookStr);
            obj = JsonUtil.getJSONObject(obj, "book");
            com.solviro.reader.model.domain.Book book = BookService.getBook(obj);
            open(book);
        } else if (ReaderApplication.getInstance().isNetworkConnected()) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            // Blocks touches on the whole window until enableClick clears the flag, so no second
            // book open can start meanwhile.
            disableClick();
            openBookVersion++;
            // The reply goes to RankResultCallback tagged with code 100, the book id and the new
            // openBookVersion; the sourceFrom query carries this class's simple name.
            StringSyncThread bookthread = new StringSyncThread(new Handler(new RankResultCallback(this)), buildBookRelUrl(bookId) + "?sourceFrom=" + getClass().getSimpleName(), 100, bookId, openBookVersion, true);
            bookthread.execute();
        } else {
            Toast.makeText(getActivity(), 2131099889, Toast.LENGTH_SHORT).show();
        }
    }

    private String buildBookRelUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    public void disableClick() {
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void enableClick() {
        // Checks for a missing activity or window first, unlike disableClick, so it can run when
        // the fragment is no longer attached.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


    public void open(com.solviro.reader.model.domain.Book book) {
        Bundle bundle = new Bundle();
        // The domain Book travels to the detail screen as a Serializable extra under the "book"
        // key.
        bundle.putSerializable("book", book);
        Intent bookIntent = new Intent(getActivity(), BookDetailActivity.class);
        bookIntent.putExtras(bundle);
        startActivity(bookIntent);
    }

    @Override
    public void onFooterClick() {
        // selectedIndex is within shelves whenever the footer is visible, because the footer is
        // only added after a reply with data and the index is reset when it falls out of range.
        openBookList(shelves.get(selectedIndex).moreUrl, shelves.get(selectedIndex).shelfName);
    }
}
