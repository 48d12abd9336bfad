/*
 * Exercises the book-browsing screens under Robolectric: category and shelf lists, book detail,
 * the library with its filters, reading history, the chapter list and per-book settings. Each
 * screen is started with the intent extras a real caller would pass. A ReaderServer is started
 * once for the class, and tests that add books remove them again in finally blocks so later tests
 * see the same catalogue. The helpers at the end build activities, take a fragment from its
 * container, open a detail page with its reply cached, and poll for the next started intent. Loads
 * are awaited by polling fragment rows, view text or local storage with AppTestSupport.waitFor.
 */
package com.solviro.reader.activity;

import static com.solviro.reader.AppTestSupport.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookconfig.BookConfigActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.booklist.BookMoreActivity;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.dic.EnumFollowStatus;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.server.ReaderServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The book pages' jobs (detail, lists, library, history, chapter list, per-book settings), each
 * through the real activities against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BookPagesTest {

    /**
     * Shared by every test in the class; set once in startServer and used to add or remove books
     * and chapters.
     */
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @Test
    public void aCategoryRowOpensTheBookDetail() throws Exception {
        // The fragment in content_frame loads the "bookListUrl" extra; jsonList holds the rows it
        // has loaded so far.
        BookListActivity list = start(BookListActivity.class, new Intent().putExtra("bookListUrl", "/sort/2"));
        final BaseNetListFragment frame = fragment(list, R.id.content_frame);
        // Category 2 holds two books on the server, so a count of two means the first load is
        // complete.
        assertTrue(AppTestSupport.waitFor(() -> frame.jsonList.size() == 2));
        // The click on row 0 must start BookDetailActivity with the row's Book as a serializable
        // extra.
        frame.listView.performItemClick(null, 0, 0);
        Intent open = next(list, BookDetailActivity.class);
        Book book = (Book) open.getSerializableExtra("book");
        // Replaying that same intent checks that the detail page shows the book it was given.
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, open).setup().get();
        assertEquals(book.getBookName(), text(detail, R.id.fragment_detail_bookname_txt));
    }

    @Test
    public void aCategoryListPagesOnAtItsEnd() throws Exception {
        List<Integer> added = new ArrayList<Integer>();
        try {
            // Adding 21 books to category 9 is one more than the 20-row first page, so reaching
            // the end must fetch exactly one more row.
            for (int i = 0; i < 21; i++) {
                added.add(server.addBook("分页" + i, 9));
            }
            BookListActivity list = start(BookListActivity.class, new Intent().putExtra("bookListUrl", "/sort/9"));
            final BaseNetListFragment frame = fragment(list, R.id.content_frame);
            assertTrue(AppTestSupport.waitFor(() -> frame.jsonList.size() == 20));
            // Selecting the last row triggers end-of-list paging; once all 21 rows are in, the
            // loading footer must be gone.
            frame.listView.setSelection(frame.listView.getCount() - 1);
            assertTrue(AppTestSupport.waitFor(() -> frame.jsonList.size() == 21));
            assertEquals(0, frame.listView.getFooterViewsCount());
        } finally {
            // Runs even when an assertion fails, so the added books never leak into later tests.
            for (int id : added) {
                server.removeBook(id);
            }
        }
    }

    @Test
    public void followThenUnfollowChangesTheShelf() throws Exception {
        // Following a book needs a logged-in user.
        login();
        BookDetailActivity detail = detail(3);
        detail.findViewById(R.id.fragment_detail_follow_btn).performClick();
        // BookService.getBook returns the local shelf copy, so a non-null result means the follow
        // has been saved on the device.
        assertTrue(AppTestSupport.waitFor(() -> BookService.getBook(3) != null));
        assertEquals("取消收藏", text(detail, R.id.fragment_detail_follow_btn));
        // Following must also send a "local_notify" broadcast.
        assertTrue(broadcast("local_notify"));
        // The same button toggles, so a second click unfollows and the shelf copy must disappear.
        detail.findViewById(R.id.fragment_detail_follow_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BookService.getBook(3) == null));
        assertEquals("收藏", text(detail, R.id.fragment_detail_follow_btn));
    }

    @Test
    public void votesRaiseTheRecommendAndSupportCounts() throws Exception {
        login();
        final BookDetailActivity detail = detail(2);
        // Both counters are read before voting, and their text must parse as plain integers; for
        // example, a monthly count of 7 must become "8".
        final int monthly = Integer.parseInt(text(detail, R.id.item_ticket_monthly_btn));
        final int support = Integer.parseInt(text(detail, R.id.item_ticket_support_btn));
        detail.findViewById(R.id.item_recommend_title_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> text(detail, R.id.item_ticket_monthly_btn).equals("" + (monthly + 1))));
        detail.findViewById(R.id.item_ticket_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> text(detail, R.id.item_ticket_support_btn).equals("" + (support + 1))));
    }

    @Test
    public void recommendationsAndTheAuthorsOtherBooksOpen() throws Exception {
        BookDetailActivity detail = detail(4);
        // The detail fragment in bookDetail holds the recommendation rows that the list below
        // displays.
        BaseNetListFragment page = fragment(detail, R.id.bookDetail);
        // Book 1 is by the same author: its row follows the section header.
        assertEquals(1, JsonUtil.getInt(page.jsonList.get(1), "bookId"));
        ((ListView) detail.findViewById(R.id.listView1)).performItemClick(null, 2, 0);
        // ListView position 2 is one higher than the jsonList index 1 checked above, and clicking
        // it must open book 1's detail.
        assertEquals(1, ((Book) next(detail, BookDetailActivity.class).getSerializableExtra("book")).getBookId());
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView)
                detail.findViewById(R.id.recycler_view);
        // The grid fills in asynchronously, so the test waits for at least one cell before
        // clicking it.
        assertTrue(AppTestSupport.waitFor(() -> grid.getChildCount() > 0));
        grid.getChildAt(0).performClick();
        // The first grid cell must open book 3.
        assertEquals(3, ((Book) next(detail, BookDetailActivity.class).getSerializableExtra("book")).getBookId());
    }

    @Test
    public void readOpensTheReaderAtTheFirstChapter() throws Exception {
        BookDetailActivity detail = detail(2);
        detail.findViewById(R.id.fragment_detail_read_btn).performClick();
        Intent read = next(detail, ReadActivity.class);
        // 2001 is the id the server gives book 2's first chapter.
        assertEquals(2001, read.getIntExtra("chapterId", 0));
    }

    @Test
    public void reviewsAndTheDonatePageOpen() throws Exception {
        BookDetailActivity detail = detail(1);
        // The more link opens the reviews and the more button opens MoreActivity, both for this
        // book's id.
        detail.findViewById(R.id.read_bookcity_more_txt).performClick();
        assertEquals(1, next(detail, ReviewListActivity.class).getIntExtra("bookId", 0));
        detail.findViewById(R.id.item_more_btn).performClick();
        assertEquals(1, next(detail, MoreActivity.class).getIntExtra("bookId", 0));
    }

    @Test
    public void aShelfsMoreListShowsItsBooks() throws Exception {
        // The shelf name travels inside bookListUrl and the page title as a separate extra.
        BookMoreActivity more = start(BookMoreActivity.class,
                new Intent().putExtra("bookListUrl", "/recommend/shelfs?shelfs=home_hot").putExtra("title", "热门推荐"));
        final BaseNetListFragment frame = fragment(more, R.id.content_frame);
        assertTrue(AppTestSupport.waitFor(() -> frame.jsonList.size() == 3));
        assertEquals(2, JsonUtil.getInt(frame.jsonList.get(0), "bookId"));
    }

    @Test
    public void theLibraryFiltersFromItsDrawerAndEntryPoints() throws Exception {
        BookLibraryActivity library = start(BookLibraryActivity.class, new Intent());
        final BaseNetListFragment all = fragment(library, R.id.content);
        // With no filter, the library shows all five books.
        assertTrue(AppTestSupport.waitFor(() -> all.jsonList.size() == 5));
        // The right button opens the filter drawer; choosing "finished" and confirming must reload
        // the list as books 2 and 4.
        library.findViewById(R.id.common_right_btn).performClick();
        library.findViewById(R.id.rb_finishTrue).performClick();
        library.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ids(all).equals("2,4")));
        // A category narrows the list to that category's books.
        ArrayList<View> city = new ArrayList<View>();
        // The category button is found by its visible text inside rg_sort, and exactly one view
        // may match.
        library.findViewById(R.id.rg_sort).findViewsWithText(city, "都市", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, city.size());
        library.findViewById(R.id.common_right_btn).performClick();
        city.get(0).performClick();
        library.findViewById(R.id.btn_ok).performClick();
        // The result "4" lies within the earlier "2,4", after reopening the drawer and picking the
        // category.
        assertTrue(AppTestSupport.waitFor(() -> ids(all).equals("4")));

        // A separate library started with free=false must list only books 1 and 3 without using
        // the drawer.
        BookLibraryActivity vip = start(BookLibraryActivity.class, new Intent().putExtra("free", "false"));
        final BaseNetListFragment paid = fragment(vip, R.id.content);
        assertTrue(AppTestSupport.waitFor(() -> ids(paid).equals("1,3")));
    }

    @Test
    public void historyResumesABookAndClearsAll() throws Exception {
        // Fetches book 2 from the server and records it in history, so the list starts with
        // exactly one entry.
        Book book = BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(HttpUtils.doGet("/book/2")), "book"));
        BookHistoryService.addOrUpdateHistory(book);
        BookHistoryActivity history = start(BookHistoryActivity.class, new Intent());
        ListView list = (ListView) history.findViewById(R.id.book_history_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(2, next(history, ReadActivity.class).getIntExtra("bookId", 0));
        // RoboMenu lets the test build the options menu and select del_all without any toolbar on
        // screen.
        RoboMenu menu = new RoboMenu(history);
        history.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        history.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.del_all));
        // Clearing must empty both the on-screen adapter and the stored history.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(BookHistoryService.listBookHistory().isEmpty());
    }

    @Test
    public void theChapterListJumpsDownloadsAllAndRefreshes() throws Exception {
        // Creates a book in category 9 that has one chapter; it is removed in the finally block.
        int bookId = server.addBook("目录", 9);
        try {
            ChapterListActivity chapters = start(ChapterListActivity.class, new Intent().putExtra("bookId", bookId));
            final ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.chapter_list);
            // The adapter is set only after the chapter list loads, so it serves as the ready
            // signal.
            assertTrue(AppTestSupport.waitFor(() -> list.getExpandableListAdapter() != null));
            int first = ((ChapterProto.Chapter) list.getExpandableListAdapter().getChild(0, 0)).getChapterId();

            final Button download = (Button) chapters.findViewById(R.id.chapter_list_download_button);
            download.performClick();
            // The button text changes to the completed label once the download finishes, after
            // which the first chapter must be stored locally.
            assertTrue(AppTestSupport.waitFor(() -> "下载完成".equals(download.getText().toString())));
            assertTrue(ChapterService.hasChapter(bookId, first));

            // After a second chapter is added on the server, refreshing must reload group 0 with
            // two children.
            server.addChapter(bookId, "第二章", "正文", true, 0);
            chapters.findViewById(R.id.basefragment_refresh).performClick();
            assertTrue(AppTestSupport.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2));

            // Flat position 0 is the group header, so position 1 is treated as the first chapter,
            // which must open the reader at that chapter.
            list.performItemClick(null, 1, 0);
            assertEquals(first, next(chapters, ReadActivity.class).getIntExtra("chapterId", 0));
        } finally {
            server.removeBook(bookId);
        }
    }

    @Test
    public void theBookSettingsFollowNotifyAndAutoSubscribe() throws Exception {
        login();
        BookConfigActivity config = start(BookConfigActivity.class, new Intent().putExtra("bookId", 4));
        final ListView list = (ListView) config.findViewById(R.id.list);
        // The settings list becomes visible only after the book's settings have loaded.
        assertTrue(AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE));
        config.findViewById(R.id.follow).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BookService.getBook(4) != null));
        // The follow button's label must change to the followed text.
        assertEquals("已追", ((Button) config.findViewById(R.id.follow)).getText().toString());

        // The first row sets the follow status to READED and is read back at once, with no
        // waiting.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(EnumFollowStatus.READED.getValue(), BookService.getBook(4).getFollowStatus());

        // The second row turns on auto-subscribe, which is checked by polling the server's stored
        // flag.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(AppTestSupport.waitFor(() -> JsonUtil.getBoolean(
                JsonUtil.getJSONObject(HttpUtils.doGet("/book/4/autoSubscribe")), "auto")));

        // Clicking follow again unfollows, so the shelf copy must be removed.
        config.findViewById(R.id.follow).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BookService.getBook(4) == null));
    }

    // ---- helpers ----

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The cast is unchecked, so a fragment of the wrong type fails with ClassCastException at the
     * caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, int container) {
        return (T) activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** The detail page of a book, opened as a list opens it: its detail cached under /book/ID. */
    private static BookDetailActivity detail(int bookId) {
        String reply = HttpUtils.doGet("/book/" + bookId);
        // The request path and the cache key are the same string.
        StringHelper.saveCacheString(reply, "/book/" + bookId);
        Book book = BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(reply), "book"));
        return start(BookDetailActivity.class, new Intent().putExtra("book", book));
    }

    private static Intent next(Activity from, Class<?> to) throws InterruptedException {
        // A one-element array lets the lambda store the intent it finds, since captured locals
        // must be effectively final.
        final Intent[] found = new Intent[1];
        // Each poll consumes one recorded start, and the loop stops at the first non-null intent.
        assertTrue(AppTestSupport.waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null));
        // Only the first intent found is compared, so an earlier launch that was never consumed
        // would be checked instead of the expected one.
        assertEquals(to.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean broadcast(String action) {
        // Any broadcast with this action counts, whatever its extras or its order.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Produces sorted, comma-joined book ids; for example, rows for books 4 and 2 give "2,4". The
     * sort compares strings, so "10" would come before "2".
     */
    private static String ids(BaseNetListFragment frame) {
        List<String> ids = new ArrayList<String>();
        for (JSONObject o : frame.jsonList) {
            ids.add("" + JsonUtil.getInt(o, "bookId"));
        }
        java.util.Collections.sort(ids);
        return String.join(",", ids);
    }
}
