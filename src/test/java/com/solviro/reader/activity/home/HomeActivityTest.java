/*
 * Drives HomeActivity under Robolectric against a test server started once for the class, covering
 * the shelf, recommend, rank, category and search, and mine tabs. Each test builds a fresh
 * activity through homeController, which provides the shelf check service before setup and then
 * drains the main looper so the first loads get queued. Shelf tests log in first and then reset
 * both the server and local shelves through shelf(). Views filled by background replies are
 * awaited with AppTestSupport.waitFor. Navigation is checked by taking the next started activity's
 * intent through next(), and tab fragments are looked up among those the support fragment manager
 * holds.
 */
package com.solviro.reader.activity.home;

import static com.solviro.reader.AppTestSupport.login;
import static com.solviro.reader.AppTestSupport.next;
import static com.solviro.reader.AppTestSupport.shown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.home.mine.SNDreamMineFragment;
import com.solviro.reader.activity.home.rank.RankFragmentSNDream;
import com.solviro.reader.activity.home.recommend.RecommendFragment;
import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;
import com.solviro.reader.activity.home.shelf.ShelfFragmentGrid;
import com.solviro.reader.activity.home.shelf.SimpleItemTouchHelperCallback;
import com.solviro.reader.activity.home.sort.SortActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The home screen's jobs, each through HomeActivity and its tab fragments against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Runs once for the whole class, so server state such as followed books carries from one test
     * to the next; shelf() therefore unfollows books 1 to 4 before following the wanted ones.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void shelfShowsItsBooksAndOpensOneInTheReader() throws Exception {
        // Login comes before shelf() because the follow requests act on the logged-in user's
        // server shelf.
        login();
        shelf(1);
        HomeActivity home = home();
        final RecyclerView books = shelfBooks(home);
        // The rows come from an asynchronous load, so the test polls until shown finds a view
        // showing that title instead of checking once.
        assertTrue(AppTestSupport.waitFor(() -> shown(books, "星海归途") != null));

        shown(books, "星海归途").performClick();
        // Tapping the book must start ReadActivity with the tapped book's id, 1, in the intent; 0
        // is only the default if the extra is missing.
        Intent read = next(home, ReadActivity.class);
        assertEquals(1, read.getIntExtra("bookId", 0));
    }

    @Test
    public void shelfSwitchesBetweenGridAndList() throws Exception {
        login();
        shelf(1);
        HomeActivity home = home();
        RecyclerView books = shelfBooks(home);
        // A shelf that has never been switched starts in grid mode.
        assertTrue(books.getLayoutManager() instanceof GridLayoutManager);

        // The edit button opens a popup window, and the bar's buttons are found in the latest
        // popup's content view.
        home.findViewById(R.id.shelf_layout_edit).performClick();
        View bar = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        bar.findViewById(R.id.image_title_model).performClick();
        assertFalse(books.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(books.getLayoutManager() instanceof LinearLayoutManager);
        // The chosen mode is also persisted under the config key, so a later start opens in the
        // same layout.
        assertEquals(ShelfFragmentGrid.RECYCLER_MODEL_LIST, ConfigService.getIntValue("config_shelf_model", 0));

        // A second tap on the same button switches back, so the button toggles between exactly two
        // modes.
        bar.findViewById(R.id.image_title_model).performClick();
        assertTrue(books.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(ShelfFragmentGrid.RECYCLER_MODEL_GRID, ConfigService.getIntValue("config_shelf_model", 0));
    }

    @Test
    public void shelfPullToRefreshBringsTheBooksFollowedElsewhere() throws Exception {
        login();
        // Called with no ids, this leaves both the server and local shelves empty.
        shelf();
        HomeActivity home = home();
        // The view is looked up directly because shelfBooks waits for at least one child, and an
        // empty shelf never gets one.
        final RecyclerView books = (RecyclerView) home.findViewById(R.id.recycler_view);
        // These follows go only to the server, so the local shelf learns of books 2 and 3 only
        // through the refresh.
        HttpUtils.doGet("/book/follow/2");
        HttpUtils.doGet("/book/follow/3");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swipeRefreshLayout);
        // Refreshing is set first so that the later check that it has ended proves the refresh
        // reply was handled.
        refresh.setRefreshing(true);
        // The listener is read by reflection and called directly, which is the same call a pull
        // gesture would make.
        listener(refresh).onRefresh();
        assertTrue(AppTestSupport.waitFor(() -> shown(books, "青城剑录") != null && shown(books, "写字楼里的猫") != null
                && !refresh.isRefreshing()));
        // The refresh also stores the newly fetched books in the local database, not only in the
        // adapter.
        assertNotNull(BookService.getBook(2));

        // Dragged last, book 3 stays behind book 2 at the next start, against their update times.
        ShelfBookAdapter adapter = (ShelfBookAdapter) books.getAdapter();
        // onMove is called directly in place of a touch drag; it moves book 3 into position 1.
        new SimpleItemTouchHelperCallback(adapter, home).onMove(books,
                books.findViewHolderForAdapterPosition(adapter.getPositionInList(3)), books.findViewHolderForAdapterPosition(1));
        // The new positions are written asynchronously, so the test polls the database order.
        assertTrue(AppTestSupport.waitFor(() -> BookService.listBookShelfOrderByPosition().get(1).getBookId() == 3));
        // A second HomeActivity rebuilds the shelf from the stored positions, which shows that the
        // dragged order outlives the first activity.
        ShelfBookAdapter next = (ShelfBookAdapter) shelfBooks(home()).getAdapter();
        assertTrue(AppTestSupport.waitFor(() -> next.getItemCount() == 2));
        assertEquals(2, next.getItem(0).getBookId());
        assertEquals(3, next.getItem(1).getBookId());
    }

    @Test
    public void shelfEditModeReordersByDragAndDeletesTheCheckedBooks() throws Exception {
        login();
        shelf(1, 2, 3);
        HomeActivity home = home();
        final RecyclerView books = shelfBooks(home);
        // Waits for all three rows so that view holders exist at both ends of the drag.
        assertTrue(AppTestSupport.waitFor(() -> books.getChildCount() == 3));
        // Must come before the delete below; see shelfCheckDone.
        shelfCheckDone();
        ShelfBookAdapter adapter = (ShelfBookAdapter) books.getAdapter();
        // The count is taken before any change, so that the later check can expect exactly two
        // fewer items.
        final int count = adapter.getItemCount();

        // A long press enters edit mode with that book checked; the drag moves the first book last.
        books.getChildAt(0).performLongClick();
        // The id is captured before the move because position 0 holds a different book afterwards.
        int first = adapter.getItem(0).getBookId();
        RecyclerView.ViewHolder from = books.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder to = books.findViewHolderForAdapterPosition(count - 1);
        new SimpleItemTouchHelperCallback(adapter, home).onMove(books, from, to);
        // The adapter reorders at once, while the database catches up asynchronously and is polled
        // next.
        assertEquals(first, adapter.getItem(count - 1).getBookId());
        assertTrue(AppTestSupport.waitFor(() -> {
            List<Book> shelf = BookService.listBookShelfOrderByPosition();
            return shelf.get(shelf.size() - 1).getBookId() == first;
        }));

        // Tapping a second book checks it too; delete unfollows both on the server.
        ShadowLooper.idleMainLooper();
        // After the drag, position 0 holds what was the second book, and in edit mode a tap checks
        // it.
        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        int second = adapter.getItem(0).getBookId();
        View bar = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The bar's counter shows two checked books: the long-pressed one and the tapped one.
        assertEquals("(2)", ((TextView) bar.findViewById(R.id.text_bottom_select_nember)).getText().toString());
        bar.findViewById(R.id.shelf_layout_delete).performClick();
        // Delete asks for confirmation, and only the positive button goes on with the removal.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppTestSupport.waitFor(() -> BookService.getBook(first) == null && BookService.getBook(second) == null));
        // The adapter drops both rows. The local and server removals finish later, so they are
        // polled on either side of this check.
        assertEquals(count - 2, adapter.getItemCount());
        // followedOnServer reads each book's follow flag from the server, which proves the
        // unfollow reached it.
        assertTrue(AppTestSupport.waitFor(() -> !followedOnServer(first) && !followedOnServer(second)));
    }

    @Test
    public void recommendTabShowsTheShelvesAndTheirMore() throws Exception {
        // No login is needed, because the recommend shelves are fetched without a user.
        HomeActivity home = home();
        // The tab view is passed to the activity's own click handler, which switches the pager to
        // that tab.
        home.onClick(home.findViewById(R.id.home_tab_recommend));
        final RecommendFragment recommend = fragment(home, RecommendFragment.class);
        final ViewGroup shelves = (ViewGroup) recommend.getView().findViewById(R.id.listView);
        // The server sends three shelves, and each one becomes one child of the list.
        assertTrue(AppTestSupport.waitFor(() -> shelves.getChildCount() == 3));
        TextView title = (TextView) shelves.getChildAt(0).findViewById(R.id.shelf_title);
        assertEquals("热门推荐", title.getText().toString());

        // The first shelf's more link is visible and opens the full list at its server path.
        View more = shelves.getChildAt(0).findViewById(R.id.shelf_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent list = next(home, BookListActivity.class);
        assertEquals("/rank/1", list.getStringExtra("bookListUrl"));

        ListView hot = (ListView) shelves.getChildAt(0).findViewById(R.id.shelf_list);
        // Tapping the first entry of that shelf opens the detail screen for book 2.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        Intent detail = next(home, BookDetailActivity.class);
        assertEquals(2, ((Book) detail.getSerializableExtra("book")).getBookId());

        // The mini shelf: the first four books in its grid, the rest, its last book too, in its list.
        View mini = shelves.getChildAt(2);
        // The mini shelf shows four books in its grid, and its one remaining book, id 5, goes to
        // the list below.
        assertEquals(4, ((GridView) mini.findViewById(R.id.shelf_mini_grid)).getCount());
        ListView rest = (ListView) mini.findViewById(R.id.shelf_list_more);
        assertEquals(1, rest.getCount());
        // The list items are the util Book type with a public bookId field, not the model Book
        // used elsewhere.
        assertEquals(5, ((com.solviro.reader.util.Book) rest.getItemAtPosition(0)).bookId);
    }

    @Test
    public void recommendBannerOpensItsApkLinkWithActionView() throws Exception {
        HomeActivity home = home();
        home.onClick(home.findViewById(R.id.home_tab_recommend));
        RecommendFragment recommend = fragment(home, RecommendFragment.class);
        final ViewGroup shelves = (ViewGroup) recommend.getView().findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> shelves.getChildCount() == 3));

        // A banner shelf (layout 4) whose one item is a link to an .apk, not a book.
        String apk = "http://api.example/reader-plugin.apk";
        // A message that looks like a server reply is fed straight to the fragment: its obj is the
        // JSON text, and it replaces the shelves with one banner shelf.
        recommend.refreshListView(Message.obtain(null, 0, "{\"result\":true,\"data\":[{\"shelfId\":\"home_banner\","
                + "\"layoutId\":4,\"items\":[{\"bookId\":0,\"url\":\"" + apk + "\"}]}]}"));
        View banner = shelves.findViewById(R.id.advertise_pager);
        // A down and an up at the same point, 50 ms apart, make a tap on the banner pager.
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent view;
        // Started activities are drained until one with ACTION_VIEW turns up; others are skipped,
        // and a null ends the loop so that assertNotNull fails.
        do {
            view = Shadows.shadowOf(home).getNextStartedActivity();
        } while (view != null && !Intent.ACTION_VIEW.equals(view.getAction()));
        assertNotNull(view);
        assertEquals(apk, view.getDataString());
    }

    @Test
    public void rankTabShowsTheListsAndOpensTheFullList() throws Exception {
        HomeActivity home = home();
        RankFragmentSNDream rank = rankTab(home);
        ListView ranks = (ListView) rank.getView().findViewById(R.id.listview);
        // Lets the list's posted layout and selection work run before the item click.
        ShadowLooper.idleMainLooper();

        // Selects the third list, position 2, which changes the title above it.
        ranks.performItemClick(ranks.getChildAt(2), 2, 2);
        assertEquals("月票榜", ((TextView) rank.getView().findViewById(R.id.rank_title)).getText().toString());
        ShadowLooper.idleMainLooper();
        rank.getView().findViewById(R.id.tv_footer).performClick();
        Intent list = next(home, BookListActivity.class);
        // The footer opens the full list for the selected entry; here position 2 maps to the path
        // /rank/3.
        assertEquals("/rank/3", list.getStringExtra("bookListUrl"));
        assertEquals("月票榜", list.getStringExtra("title"));
    }

    @Test
    public void rankTabShowsTheErrorViewWhenARefreshHoldsNoBooks() throws Exception {
        RankFragmentSNDream rank = rankTab(home());
        // A message with what 1 and an empty data array is handed to the fragment the same way the
        // refresh reply reaches it.
        rank.handleMessage(Message.obtain(null, 1, "{\"result\":true,\"data\":[]}")); // the refresh's reply
        assertEquals(View.VISIBLE, rank.getView().findViewById(R.id.errorview).getVisibility());
    }

    @Test
    public void categoriesAndSearch() throws Exception {
        HomeActivity home = home();
        // The category entry lives on the rank tab.
        home.onClick(home.findViewById(R.id.home_tab_rank));
        fragment(home, RankFragmentSNDream.class).getView().findViewById(R.id.tv_sort).performClick();
        Intent open = next(home, SortActivity.class);
        // Robolectric only records the intent, so SortActivity is built here from the captured
        // intent.
        SortActivity sort = Robolectric.buildActivity(SortActivity.class, open).setup().get();

        final GridView sorts = (GridView) sort.findViewById(R.id.id_gv_sort_grid_view);
        assertTrue(AppTestSupport.waitFor(() -> sorts.getAdapter() != null && sorts.getAdapter().getCount() == 3));
        // The second category, position 1, opens its list at /sort/2.
        sorts.performItemClick(null, 1, 1);
        Intent list = next(sort, BookListActivity.class);
        assertEquals("/sort/2", list.getStringExtra("bookListUrl"));
        assertEquals("都市", list.getStringExtra("title"));

        ((EditText) sort.findViewById(R.id.id_et_search_input_text)).setText("青城");
        final ListView results = (ListView) sort.findViewById(R.id.id_lv_search_list_view);
        assertTrue(AppTestSupport.waitFor(() -> results.getAdapter().getCount() == 1));
        results.performItemClick(null, 0, 0);
        Intent detail = next(sort, BookDetailActivity.class);
        assertEquals("青城剑录", ((Book) detail.getSerializableExtra("book")).getBookName());
    }

    @Test
    public void mineTabSendsAVisitorToLoginThenOpensItsEntries() throws Exception {
        // The controller is kept so the activity can be paused and resumed as if returning from
        // another screen.
        ActivityController<HomeActivity> controller = homeController();
        HomeActivity home = controller.get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);
        home.onClick(home.findViewById(R.id.home_tab_rank));
        // Switching to rank as a visitor starts nothing.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        home.onClick(home.findViewById(R.id.home_tab_mine));
        // The mine tab, for a visitor, starts the login screen instead of showing its page.
        next(home, UserLoginActivity.class);

        // Back from the login screen: still home, on the tab the visitor was using.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        // After returning, the pager still shows tab 2 (rank), not the mine tab the visitor tried.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.home_tab_rank).isSelected());

        login();
        controller.pause().resume();
        home.onClick(home.findViewById(R.id.home_tab_mine));
        // Once logged in, the same tap moves the pager to tab 3.
        assertEquals(3, pager.getCurrentItem());
        fragment(home, SNDreamMineFragment.class).getView().findViewById(R.id.mine_money_item).performClick();
        next(home, MoneyActivity.class);
    }

    // ---- helpers ----

    /** Opens the rank tab and waits for its three lists. */
    private static RankFragmentSNDream rankTab(HomeActivity home) throws Exception {
        // The tab click comes first, because the fragment is only looked up after the tab has been
        // selected.
        home.onClick(home.findViewById(R.id.home_tab_rank));
        RankFragmentSNDream rank = fragment(home, RankFragmentSNDream.class);
        final ListView ranks = (ListView) rank.getView().findViewById(R.id.listview);
        assertTrue(AppTestSupport.waitFor(() -> ranks.getCount() == 3));
        return rank;
    }

    /** HomeActivity with the shelf check service bound as the system would bind it. */
    private static HomeActivity home() {
        return homeController().get();
    }

    private static ActivityController<HomeActivity> homeController() {
        // The service must be provided before setup, because binding happens during the activity's
        // startup.
        AppTestSupport.provideShelfCheckService();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs the main-thread work posted during setup, such as the first tab's load.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Lets the shelf check that login queues (ConfigSyncRunnable, 300 ms on) finish its pass, so it
     * can't fetch the server shelf while a delete is half done and put a deleted book back.
     */
    private static void shelfCheckDone() throws InterruptedException {
        // Moving the main looper clock on by one second gets past the 300 ms delay, so the queued
        // check starts.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppTestSupport.waitFor(() -> {
            Thread check = ShelfCheckService.getCheckThread();
            // A thread in TIMED_WAITING and not interrupted is taken as sitting between passes, so
            // no fetch is in flight.
            return check.getState() == Thread.State.TIMED_WAITING && !check.isInterrupted();
        }));
    }

    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        List<Fragment> shown = home.getSupportFragmentManager().getFragments();
        // getFragments can return null, which is treated the same as holding no fragments.
        for (int i = 0; shown != null && i < shown.size(); i++) {
            Fragment f = shown.get(i);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test rather than returning null, so callers can chain getView() directly.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static RecyclerView shelfBooks(HomeActivity home) throws InterruptedException {
        final RecyclerView books = (RecyclerView) fragment(home, ShelfFragmentGrid.class).getView().findViewById(R.id.recycler_view);
        // Returns only after at least one row exists, so this helper never suits an empty shelf.
        assertTrue(AppTestSupport.waitFor(() -> books.getChildCount() > 0));
        return books;
    }

    /** Exactly these books on the logged-in user's server shelf and on the local shelf, as following them does. */
    private static void shelf(int... bookIds) {
        // Books 1 to 4 are unfollowed with add=false to clear whatever earlier tests left behind.
        for (int id = 1; id <= 4; id++) {
            HttpUtils.doGet("/book/follow/" + id + "?add=false");
        }
        for (int id : bookIds) {
            // Each follow reply's data object is stored locally, which keeps the local shelf
            // matching the server's.
            JSONObject reply = JsonUtil.getJSONObject(HttpUtils.doGet("/book/follow/" + id));
            BookService.addBookToShelf(JsonUtil.getJSONObject(reply, "data"));
        }
    }

    private static boolean followedOnServer(int bookId) {
        JSONObject book = JsonUtil.getJSONObject(JsonUtil.getJSONObject(HttpUtils.doGet("/book/" + bookId)), "book");
        // The book's follow flag in the server reply stands for whether the logged-in user still
        // follows it.
        return JsonUtil.getBoolean(book, "follow");
    }

    private static SwipeRefreshLayout.OnRefreshListener listener(SwipeRefreshLayout layout) throws Exception {
        // Reads the private mListener field, so a support library that renamed it would make this
        // throw.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
    }
}
