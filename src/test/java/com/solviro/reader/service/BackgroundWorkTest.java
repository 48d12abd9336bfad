/*
 * Robolectric tests that drive the app's unprompted background work against a ReaderServer shared
 * by the whole class: the shelf-check thread, server messages and the queue of pending shelf
 * actions. Each test registers a fresh user and changes server state over HttpUtils. It then polls
 * with waitFor until the app's local data, the check thread's state or the push tags match. The
 * ServerMessageManager singleton is rebuilt before each test, and any check thread a test started
 * is stopped and joined after it.
 */
package com.solviro.reader.service;

import static com.solviro.reader.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.account.AccountTestSupport;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ServerMessageManager;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalMsgService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.server.ReaderServer;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs nobody clicks, against the server stand-in: the shelf check and its restarts on log-in
 * and log-out, server messages, queued actions.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    /**
     * One server for every test in the class, so each test registers its own user instead of
     * reusing accounts.
     */
    private static ReaderServer server;
    /**
     * JUnit makes a new instance per test, so this stays null unless the test called home();
     * stopCheck uses that to skip tests that never started a check.
     */
    private ShelfCheckService service;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    /** A test's app is a new process, but Robolectric keeps statics: drop the last one's poller. */
    @Before
    public void newMessageManager() throws Exception {
        // Clears the private static singleton field by reflection so that getMessageManager below
        // has to build a new manager bound to this test's ReaderApplication.
        Field instance = ServerMessageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ServerMessageManager.getMessageManager(ReaderApplication.getInstance());
    }

    @After
    public void stopCheck() throws InterruptedException {
        if (service != null) {
            // Stops the check through its binder, then waits up to 10 s for the thread to end. The
            // join returns on timeout without failing, so a thread still alive is not reported.
            new ShelfCheckService$CheckBinder(service).stopCheck();
            ShelfCheckService.getCheckThread().join(10000);
        }
    }

    @Test
    public void shelfCheckMarksABookWithANewChapterUpdated() throws Exception {
        newUser();
        // The follow is made on the server before the home screen opens, so the first check pass
        // finds book 3.
        HttpUtils.doGet("/book/follow/3");
        HomeActivity home = home();
        // Book 3 must be stored locally, the thread must be sleeping, and the last push tags
        // handed to JPushInterface.setTags must be exactly {"b_3"}.
        assertTrue(waitFor(() -> BookService.getBook(3) != null && checkIdle()
                && Collections.singleton("b_3").equals(JPushInterface.lastTags)));
        assertEquals(0, BookService.getBook(3).getNotifyNum());

        // Waiting past a whole second gives the new chapter a timestamp later than the first pass.
        Thread.sleep(1100); // the server's chapter times are in seconds
        final int chapterId = server.addChapter(3, "第三章", "新的一章。", true, 0);
        // The restart broadcast lets a new pass pick up the chapter within waitFor's polling
        // instead of after the thread's sleep.
        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
        final RecyclerView shelf = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Book 3 is the only followed book, so shelf row 0 is its row, and its badge must read
        // "1".
        assertTrue(waitFor(() -> checkIdle() && shelf.getChildCount() > 0 && "1".equals(
                ((TextView) shelf.getChildAt(0).findViewById(R.id.book_notify_number)).getText().toString())));
        assertEquals(1, BookService.getBook(3).getNotifyNum());
        // The new chapter id must also be in the chapter list stored locally for book 3.
        assertTrue(BookContentService.hasChapter(
                BookContentService.getChapterListOnly(BookContentService.getBookContent(3).getContent()), chapterId));
    }

    @Test
    public void loggingInAndOutRestartsTheCheck() throws Exception {
        home(); // the account tab logs a logged-out user out: the check stops, and starts again 500 ms later
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Either sleeping or finished counts here, since the logged-out check may have nothing to
        // do.
        assertTrue(waitFor(() -> !service.updating && ShelfCheckService.getCheckThread().getState() != Thread.State.RUNNABLE));
        // The thread is kept so the test can show that logging in replaces it rather than reusing
        // it.
        final Thread loggedOut = ShelfCheckService.getCheckThread();
        newUser();
        HttpUtils.doGet("/book/follow/4");
        // Runs the restart that logging in posts to the main looper.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // A positive last-check time shows that a pass by the logged-in user has finished.
        assertTrue(waitFor(() -> ShelfCheckService.getCheckThread() != loggedOut && checkIdle()
                && ConfigService.getLongValue("config_shelf_check_time") > 0));
        // The old thread has ended, so two checks never run side by side.
        assertFalse(loggedOut.isAlive());

        final Thread loggedIn = ShelfCheckService.getCheckThread();
        ReaderApplication.getInstance().logout();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(waitFor(() -> ShelfCheckService.getCheckThread() != loggedIn && checkIdle()));
        assertFalse(loggedIn.isAlive());
        // Logging out leaves the push tags as an empty set.
        assertTrue(JPushInterface.lastTags.isEmpty());
    }

    @Test
    public void serverMessagesMoveTheBookmarkAndLogTheUserOut() throws Exception {
        int userId = newUser();
        // Queues a BOOKMARK message that moves the user's mark in book 2 to chapter 2003.
        server.sendMessage(userId, EnumMQTTType.BOOKMARK.getValue(), new JSONObject().put("bookId", 2).put("chapterId", 2003));
        assertTrue(waitFor(() -> {
            // Each poll fetches server messages itself, so the test does not depend on the
            // manager's timer.
            ReaderApplication.getInstance().checkServerMsg();
            return BookmarkService.getBookmark(2) != null && BookmarkService.getBookmark(2).getChapterId() == 2003;
        }));

        server.forceLogout(userId);
        assertTrue(waitFor(() -> {
            ReaderApplication.getInstance().checkServerMsg();
            return !ReaderApplication.getInstance().userIsLogin();
        }));
        // The forced log-out must also show the server_logout_tips toast.
        assertEquals(ReaderApplication.getInstance().getString(R.string.server_logout_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queuedActionsGoToTheServerAndWaitForTheNetwork() throws Exception {
        newUser();
        HttpUtils.doGet("/book/follow/3");
        HttpUtils.doGet("/book/follow/4");
        ReaderApplication app = ReaderApplication.getInstance();
        // SHELF_NO for book 4 leaves book 4 on the shelf (see the last assert) but drops it from
        // the server's tags, so the tag list must be ["book_3"].
        app.addTask(EnumMQTTType.SHELF_NO, 4);
        // An empty queued-message list means the task was sent and removed.
        assertTrue(waitFor(() -> LocalMsgService.list(10).isEmpty()));
        assertEquals("[\"book_3\"]", JsonUtil.getString(JsonUtil.getJSONObject(HttpUtils.doGet("/tag")), "data"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.addTask(EnumMQTTType.SHELF_DEL, 3);
        ShadowLooper.idleMainLooper();
        // While offline, the SHELF_DEL task stays queued as the single entry.
        assertEquals(1, LocalMsgService.list(10).size());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Restoring the network and sending the connectivity broadcast makes the app retry the
        // queue. The 10 s idle runs any delayed retry.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> LocalMsgService.list(10).isEmpty()));
        // Book 3 has been deleted, and only book 4 is left on the server's shelf.
        assertEquals("[4]", JsonUtil.getString(JsonUtil.getJSONObject(
                HttpUtils.doGet("/ios/shelf/check?md5=&time=0")), "shelfList"));
    }

    // ---- helpers ----

    /** HomeActivity, which binds the service and so starts the check. */
    private HomeActivity home() {
        // The service must be provided before the activity is built, because setup binds it.
        service = AppTestSupport.provideShelfCheckService();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The check thread sleeps between passes. */
    private boolean checkIdle() {
        // TIMED_WAITING with no pass in progress is the sleep between passes.
        return !service.updating && ShelfCheckService.getCheckThread().getState() == Thread.State.TIMED_WAITING;
    }

    /** A new account, registered and logged in; returns its id. */
    private static int newUser() throws Exception {
        // The id comes from the app after the register-and-login helper, so it is the id the app
        // itself now uses.
        AccountTestSupport.registerNew(server);
        return ReaderApplication.getInstance().getUserId();
    }
}
