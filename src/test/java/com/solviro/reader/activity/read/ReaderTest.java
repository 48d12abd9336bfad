/*
 * Drives ReadActivity under Robolectric against a ReaderServer that publish starts once for the
 * class and fills with one book of five chapters: two flagged at price 0, then three at prices 1,
 * 100000 and 1. Each test builds the activity with an intent, waits in loaded or failed until the
 * ReadFragment has pages or an error page, then acts on the fragment's read view. It then checks
 * the fragment's fields, BookmarkService, ConfigService or the server's balance. After every
 * touch, key or click, the helpers run the main looper so that posted work lands before the next
 * assertion.
 */
package com.solviro.reader.activity.read;

import static com.solviro.reader.AppTestSupport.login;
import static com.solviro.reader.AppTestSupport.next;
import static com.solviro.reader.AppTestSupport.shown;
import static com.solviro.reader.AppTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.account.AccountTestSupport;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.chapterlist.ChapterListActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ReadFontView$EnumReadEffect;
import com.solviro.reader.widget.ReadFontView$EnumReadTheme;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.server.ReaderServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The reader's own jobs (open, turn, chapters, the place, error and pay pages, chapter list, the
 * reading settings), each through ReadActivity against the server stand-in, on a book of long
 * chapters that the tests publish.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Started in publish and shared by all tests for chapters, orders and balances; withdraw
     * removes the book from it afterwards.
     */
    private static ReaderServer server;
    /**
     * Ids the server hands back. cheap and last cost 1, and dear is priced so that the pay page
     * leads to the top-up screen instead of a purchase.
     */
    private static int book;
    private static int first;
    private static int second;
    private static int cheap;
    private static int dear;
    private static int last;

    @BeforeClass
    public static void publish() {
        server = AppTestSupport.startServer();
        book = server.addBook("长夜书", 999);
        // The chapters are added in reading order, and runsOnIntoTheNextAndPreviousChapter relies
        // on first coming right before second.
        first = server.addChapter(book, "第一章", text("一"), true, 0);
        second = server.addChapter(book, "第二章", text("二"), true, 0);
        cheap = server.addChapter(book, "第三章", text("三"), false, 1);
        dear = server.addChapter(book, "第四章", text("四"), false, 100000);
        last = server.addChapter(book, "第五章", text("五"), false, 1);
    }

    @AfterClass
    public static void withdraw() {
        server.removeBook(book);
    }

    /**
     * Builds 40 lines, each tagged with the mark and its index, so each chapter spans several
     * pages and no two chapters share a line; text("一") runs from "第一章第0段…" to "第一章第39段…".
     */
    private static String text(String mark) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            s.append("第").append(mark).append("章第").append(i).append("段，夜色很长，灯下的人还在读书，窗外的雨一直没有停。\n");
        }
        return s.toString();
    }

    @Test
    public void opensFromTheShelfAtItsBookmark() throws Exception {
        login();
        JSONObject reply = JsonUtil.getJSONObject(HttpUtils.doGet("/book/follow/" + book));
        BookService.addBookToShelf(JsonUtil.getJSONObject(reply, "data"));
        ActivityController<ReadActivity> reading = controller(book, second);
        ReadFragment fragment = loaded(reading);
        turnTo(fragment, 2);
        assertTrue(waitFor(() -> bookmarkAt(second) == fragment.getCurrentPosition()));
        // The reader is taken through its whole lifecycle before HomeActivity is built, so only
        // the stored bookmark links the two screens.
        reading.pause().stop().destroy();

        AppTestSupport.provideShelfCheckService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView books = (RecyclerView) home.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> shown(books, "长夜书") != null));
        shown(books, "长夜书").performClick();
        Intent read = next(home, ReadActivity.class);
        ReadFragment resumed = loaded(Robolectric.buildActivity(ReadActivity.class, read).setup());
        assertEquals(second, resumed.currChapterId);
    }

    @Test
    public void turnsPagesBySwipeTapAndVolumeKeys() throws Exception {
        ActivityController<ReadActivity> reading = controller(book, first);
        ReadFragment fragment = loaded(reading);
        View view = fragment.readView;
        int w = view.getWidth();
        // Both x values are w - 10 with one move, so touch sends only down and up: a tap, not a
        // swipe.
        touch(view, w - 10, w - 10, 1);
        assertEquals(1, fragment.readView.getCurrentIndex());
        // The finger moves from 0.8w to 0.2w, a leftward swipe.
        touch(view, w * 0.8f, w * 0.2f, 5);
        assertEquals(2, fragment.readView.getCurrentIndex());
        key(reading.get(), KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(3, fragment.readView.getCurrentIndex());
        key(reading.get(), KeyEvent.KEYCODE_VOLUME_UP);
        // Volume up brought the page back to 2, so this left-edge tap is the step that reaches 1.
        touch(view, 10, 10, 1);
        assertEquals(1, fragment.readView.getCurrentIndex());
        assertEquals(first, fragment.currChapterId);
    }

    @Test
    public void runsOnIntoTheNextAndPreviousChapter() throws Exception {
        ReadFragment fragment = loaded(controller(book, second));
        // Waits for the preload so that the first round trip uses the known id.
        assertTrue(waitFor(() -> fragment.preChapterId == first));
        turnUntil(fragment, false, () -> fragment.currChapterId == first);
        assertEquals(fragment.pageList.size() - 1, fragment.readView.getCurrentIndex());
        turnUntil(fragment, true, () -> fragment.currChapterId == second);
        assertEquals(0, fragment.readView.getCurrentIndex());

        fragment.preChapterId = 0; // back again as before the preload: the server names the chapter
        turnUntil(fragment, false, () -> fragment.currChapterId == first);
        turnUntil(fragment, true, () -> fragment.currChapterId == second);
        assertEquals(0, fragment.readView.getCurrentIndex());
    }

    @Test
    public void savesThePlaceAndResumesIt() throws Exception {
        ActivityController<ReadActivity> reading = controller(book, first);
        ReadFragment fragment = loaded(reading);
        turnTo(fragment, 2);
        assertTrue(waitFor(() -> bookmarkAt(first) == fragment.getCurrentPosition() && BookHistoryService.getBook(book) != null));
        reading.pause().stop().destroy();

        Bookmark mark = BookmarkService.getBookmark(book);
        ReadFragment resumed = loaded(Robolectric.buildActivity(ReadActivity.class,
                intent(book, mark.getChapterId()).putExtra("position", mark.getPosition())).setup());
        assertEquals(first, resumed.currChapterId);
        assertEquals(2, resumed.readView.getCurrentIndex());
    }

    @Test
    public void errorPagesRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the original network can be put back before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        ReadFragment offline = failed(controller(book, first), R.string.error_txt_download_chapter);
        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        retry(offline, R.id.btn_retry);
        assertTrue(waitFor(() -> offline.pageList.size() > 0));

        // Book 99999 is not on the server, so it yields the no-object error; after the retry the
        // same title must show again.
        ReadFragment missing = failed(controller(99999, 1), R.string.error_txt_no_object);
        retry(missing, R.id.btn_retry);
        assertTrue(waitFor(() -> title(missing).equals(missing.getString(R.string.error_txt_no_object))));

        ReadFragment guest = failed(controller(book, cheap), R.string.error_no_login);
        retry(guest, R.id.btn_retry);
        assertNotNull(next(guest.getActivity(), UserLoginActivity.class));
    }

    @Test
    public void payNeededPageBuysOrLeadsToTopUp() throws Exception {
        AccountTestSupport.registerNew(server);
        int user = ReaderApplication.getInstance().getUserId();
        AccountTestSupport.call("/accounts/alipay4client?amount=1", AccountTestSupport.params());
        server.payOrder(server.orderIds(user).get(0));
        int balance = server.balance(user);
        ReadFragment read = loaded(controller(book, second));
        turnTo(read, 3);
        assertTrue(waitFor(() -> bookmarkAt(second) == read.getCurrentPosition()));
        // A title id of 0 accepts any error title, because only the pay page itself matters here.
        ReadFragment buy = failed(controller(book, cheap), 0);
        retry(buy, R.id.btn_retry);
        assertTrue(waitFor(() -> buy.pageList.size() > 0));
        assertEquals(0, buy.readView.getCurrentIndex()); // the bought chapter opens at its start
        assertEquals(balance - 1, server.balance(user));

        ReadFragment topUp = failed(controller(book, dear), 0);
        // Checked against a string resource, because dear's pay page shows this default message.
        assertEquals(topUp.getString(R.string.chapter_pay_default_message), title(topUp));
        retry(topUp, R.id.btn_retry);
        assertNotNull(next(topUp.getActivity(), MoneyActivity.class));
        assertEquals(balance - 1, server.balance(user));

        ReadFragment auto = failed(controller(book, last), 0);
        retry(auto, R.id.btn_retry_2); // 自动购买下一章: bought, and the book's auto-subscribe shows on
        assertTrue(waitFor(() -> auto.pageList.size() > 0
                && auto.readView.getReadMoreView().findViewById(R.id.ic_read_more_auto_buy).isSelected()));
    }

    @Test
    public void footerOpensTheChapterList() throws Exception {
        ReadFragment fragment = loaded(controller(book, second));
        fragment.middleTap();
        assertTrue(fragment.readView.getPopFooter().isShowing());
        assertEquals("长夜书", ((TextView) fragment.readView.getPopActionBarView().findViewById(R.id.book_name)).getText().toString());
        fragment.readView.getPopFooterView().findViewById(R.id.read_footer_chapter_list).performClick();
        Intent list = next(fragment.getActivity(), ChapterListActivity.class);
        assertEquals(book, list.getIntExtra("bookId", 0));
        assertEquals(second, list.getIntExtra("chapterId", 0));

        turnTo(fragment, 2);
        assertTrue(waitFor(() -> bookmarkAt(second) == fragment.getCurrentPosition()));
        ChapterListActivity chapters = Robolectric.buildActivity(ChapterListActivity.class, list).setup().get();
        ExpandableListView catalog = (ExpandableListView) chapters.findViewById(R.id.chapter_list);
        assertTrue(waitFor(() -> catalog.getExpandableListAdapter() != null));
        // List position 3 must reopen the bookmarked chapter at its saved place, as the next
        // assertion checks.
        catalog.performItemClick(null, 3, 0);
        ReadFragment kept = loaded(Robolectric.buildActivity(ReadActivity.class, next(chapters, ReadActivity.class)).setup());
        assertEquals(2, kept.readView.getCurrentIndex()); // the bookmarked chapter at its place
        // List position 2 is expected to open first.
        catalog.performItemClick(null, 2, 0);
        ReadFragment jumped = loaded(Robolectric.buildActivity(ReadActivity.class, next(chapters, ReadActivity.class)).setup());
        assertEquals(first, jumped.currChapterId);
        assertEquals(0, jumped.readView.getCurrentIndex()); // not at the bookmarked chapter's place
    }

    @Test
    public void morePanelOpensTheBookDetailWhenOpenedWithoutTheBook() throws Exception {
        StringHelper.saveCacheString(HttpUtils.doGet("/book/" + book), "/book/" + book); // its detail page was seen
        ReadFragment fragment = loaded(Robolectric.buildActivity(ReadActivity.class,
                new Intent().putExtra("bookId", book).putExtra("chapterId", first)).setup()); // as the chapter list opens it
        fragment.middleTap();
        fragment.readView.getPopActionBarView().findViewById(R.id.layout_more).performClick();
        assertTrue(fragment.readView.getPopMoreWindow().isShowing());
        fragment.readView.getReadMoreView().findViewById(R.id.read_more_book_detail).performClick();
        Intent detail = next(fragment.getActivity(), BookDetailActivity.class);
        assertEquals(book, ((Book) detail.getSerializableExtra("book")).getBookId());
    }

    @Test
    public void fontBrightnessThemesAndDayNightAreKeptAndApplied() throws Exception {
        ReadFragment fragment = loaded(controller(book, first));
        int size = fragment.fontSize;
        int pages = fragment.pageList.size();
        turnTo(fragment, 2);
        assertTrue(waitFor(() -> bookmarkAt(first) == fragment.getCurrentPosition()));
        // The position in the text is taken before the font change, so the repaginated index can
        // be computed from it.
        int place = fragment.getCurrentPosition();
        font(fragment, R.id.text_font_add);
        assertEquals(size + 3, ConfigService.getIntValue("config_read_font_size"));
        assertTrue(fragment.pageList.size() > pages);
        assertTrue(fragment.readView.getCurrentIndex() >= 2); // the page that holds the text read before
        assertEquals(ReadService.getIndexByPosition(fragment.pageList, place), fragment.readView.getCurrentIndex());

        // 51 of a 0–255 range gives 51 / 255 = 0.2 as the window brightness, and manual brightness
        // turns off the follow-system setting.
        fragment.changeLight(51);
        assertEquals(0.2f, fragment.getActivity().getWindow().getAttributes().screenBrightness, 0.01f);
        assertFalse(ConfigService.getBooleanValue("config_read_follow_system_light", true));
        font(fragment, R.id.read_font_system);
        assertTrue(ConfigService.getBooleanValue("config_read_follow_system_light", false));
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system once follow-system is
        // chosen.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                fragment.getActivity().getWindow().getAttributes().screenBrightness, 0.01f);

        int[] themes = {R.id.bg_theme_0, R.id.bg_theme_1, R.id.bg_theme_2, R.id.bg_theme_3};
        // The theme buttons are tried in order, each time checking the stored index and the
        // background and text colours of that enum entry.
        for (int i = 0; i < 4; i++) {
            font(fragment, themes[i]);
            ReadFontView$EnumReadTheme theme = ReadFontView$EnumReadTheme.getEnum(i);
            assertEquals(i, ConfigService.getIntValue("config_read_theme"));
            assertEquals(color(fragment, theme.getFontBgColor()), background(fragment));
            assertEquals(color(fragment, theme.getFontColor()), fragment.fontColor);
        }
        View dayNight = fragment.readView.getPopFooterView().findViewById(R.id.read_footer_day_model);
        dayNight.performClick();
        // Night mode stores model 2 and uses the black background.
        assertEquals(2, ConfigService.getIntValue("config_read_model"));
        assertEquals(color(fragment, R.color.read_theme_black_bg_color), background(fragment));
        dayNight.performClick();
        assertEquals(1, ConfigService.getIntValue("config_read_model"));
        // Day mode comes back with the last theme picked in the loop, index 3, which is why THEME3
        // is expected after the reopen.
        assertEquals(color(fragment, R.color.bg_theme3), background(fragment));

        ReadFragment reopened = loaded(controller(book, first));
        assertEquals(size + 3, reopened.fontSize);
        assertEquals(ReadFontView$EnumReadTheme.THEME3, reopened.theme);
    }

    @Test
    public void spacingTimeoutAndEffectAreKeptAndApplied() throws Exception {
        ReadFragment fragment = loaded(controller(book, first));
        // spacing0 is clicked first, so the page count to compare against comes from a known
        // setting rather than from what earlier tests stored.
        font(fragment, R.id.spacing0);
        int tight = fragment.pageList.size();
        font(fragment, R.id.spacing3);
        assertEquals(3, ConfigService.getIntValue("config_read_vertical_spacing"));
        assertTrue(fragment.pageList.size() > tight);

        font(fragment, R.id.time3);
        assertEquals(3, ConfigService.getIntValue("config_read_TIMEOUT"));
        int flags = fragment.getActivity().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        font(fragment, R.id.effect3);
        assertEquals(3, ConfigService.getIntValue("config_read_EFFECT"));
        assertFalse(fragment.showCurAnimation());

        ReadFragment reopened = loaded(controller(book, first));
        assertEquals(ReadFontView$EnumReadEffect.EFFECT3, reopened.effect);
        assertEquals(3, reopened.vSpacing.getId());
        flags = reopened.getActivity().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    // ---- helpers ----

    private static ActivityController<ReadActivity> controller(int bookId, int chapterId) {
        // setup takes the activity through create, start and resume, so the fragment begins
        // loading at once.
        return Robolectric.buildActivity(ReadActivity.class, intent(bookId, chapterId)).setup();
    }

    private static Intent intent(int bookId, int chapterId) {
        // The Book carries only id and name, as the detail page passes it.
        Book b = new Book();
        b.setBookId(bookId);
        b.setBookName("长夜书");
        return new Intent().putExtra("bookId", bookId).putExtra("chapterId", chapterId).putExtra("book", b)
                .putExtra("bookName", "长夜书"); // as the detail page opens it
    }

    /**
     * Waits for at least one page with no load in flight, then runs the looper once more so that
     * work posted at the end of the load has run.
     */
    private static ReadFragment loaded(ActivityController<ReadActivity> reading) throws InterruptedException {
        final ReadFragment fragment = ReadActivity.readFragmentOf(reading.get());
        assertTrue(waitFor(() -> fragment.pageList.size() > 0 && !fragment.loading));
        idle();
        return fragment;
    }

    /** Waits for the error page; titleId 0 takes any title. */
    private static ReadFragment failed(ActivityController<ReadActivity> reading, int titleId) throws InterruptedException {
        // errorCodeType being set marks an error page, and loading must also be false so that the
        // title shown is final.
        final ReadFragment fragment = ReadActivity.readFragmentOf(reading.get());
        assertTrue(waitFor(() -> fragment.errorCodeType != null && !fragment.loading
                && (titleId == 0 || title(fragment).equals(fragment.getString(titleId)))));
        return fragment;
    }

    private static String title(ReadFragment fragment) {
        // The error title is read from the pager's current page, so it shows whichever error page
        // is on screen.
        View page = fragment.readView.getReadViewPager().getCurrentView();
        return ((TextView) page.findViewById(R.id.tv_error_title)).getText().toString();
    }

    /**
     * Clicks the button on the page currently shown; btn_retry and btn_retry_2 are both looked up
     * there.
     */
    private static void retry(ReadFragment fragment, int button) {
        ((ReadPageView) fragment.readView.getReadViewPager().getCurrentView()).findViewById(button).performClick();
    }

    private static void font(ReadFragment fragment, int id) {
        // The font popup is opened from the footer only when it is closed, so repeated calls don't
        // toggle it shut.
        if (!fragment.readView.getPopFontWindow().isShowing()) {
            fragment.readView.getPopFooterView().findViewById(R.id.read_footer_font_layout).performClick();
            idle();
        }
        fragment.readView.getPopFontWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    private static int color(ReadFragment fragment, int res) {
        return fragment.getResources().getColor(res);
    }

    private static int background(ReadFragment fragment) {
        // The pager's background is a ColorDrawable, so its colour can be compared with the theme
        // colours.
        return ((ColorDrawable) fragment.readView.getReadViewPager().getBackground()).getColor();
    }

    /**
     * Gives 0 when there is no bookmark or it is for another chapter, so waits compare only a mark
     * saved for that chapter.
     */
    private static int bookmarkAt(int chapterId) {
        Bookmark mark = BookmarkService.getBookmark(book);
        return mark != null && mark.getChapterId() == chapterId ? mark.getPosition() : 0;
    }

    /**
     * Turns one page at a time, running the looper after each, until the index reaches the target.
     */
    private static void turnTo(ReadFragment fragment, int index) {
        while (fragment.readView.getCurrentIndex() < index) {
            fragment.showNext();
            idle();
        }
    }

    /** Turns (next or back) a page at a time until the condition holds. */
    private static void turnUntil(ReadFragment fragment, boolean next, AppTestSupport.Condition done) throws InterruptedException {
        // On each poll it turns at most one page, and only while no chapter is loading, so a load
        // in progress is not disturbed by a second turn. It ends when the condition holds and
        // loading has stopped.
        assertTrue(waitFor(() -> {
            if (done.holds()) {
                return true;
            }
            if (!fragment.loading) {
                if (next) {
                    fragment.showNext();
                } else {
                    fragment.showPrev();
                }
            }
            idle();
            return done.holds() && !fragment.loading;
        }));
    }

    /** A touch from x0 to x1 in the given number of moves, 10 ms apart. */
    static void touch(View view, float x0, float x1, int moves) {
        // Every event shares the down time t. For moves = 5 from 0.8w to 0.2w, the moves go to
        // 0.65w, 0.5w, 0.35w and 0.2w at t+10 to t+40, and the up comes at t+90. For moves = 1 the
        // loop is skipped, so moves - 1 is never a divisor of zero, and the up comes at t+50.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        send(view, t, t, MotionEvent.ACTION_DOWN, x0, y);
        for (int i = 1; i < moves; i++) {
            send(view, t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / (moves - 1), y);
        }
        send(view, t, t + 10 * moves + 40, MotionEvent.ACTION_UP, x1, y);
        idle();
    }

    private static void send(View view, long down, long time, int action, float x, float y) {
        // The event is recycled after dispatch, so each call obtains a fresh event.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void key(ReadActivity activity, int code) {
        // Down and up are both sent, as with a real key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    private static void idle() {
        // Runs the main looper's tasks that are due within one second of its clock.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
