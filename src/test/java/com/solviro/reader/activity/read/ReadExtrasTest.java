/*
 * Opens ReadActivity on a chosen book and chapter through open(), which fetches the book from a
 * test server started once for the class, then drives the reader's extra features. These are
 * danmaku, paragraph barrages, chapter comments with text and voice replies, votes, follow,
 * auto-subscribe, sharing and the chapter-end page. Tests reach into ReadFragment fields and
 * static accessors such as readFragmentOf, getDanmakuViewOf and the ChapterReplyCtrl getters, and
 * read DanmakuView's items by reflection. Most results arrive asynchronously, so they are polled
 * with waitFor, and toasts serve as the sign that a server reply was handled.
 */
package com.solviro.reader.activity.read;

import static com.solviro.reader.AppTestSupport.login;
import static com.solviro.reader.AppTestSupport.next;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.activity.barrage.BarrageDetailActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.RecordManager;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.server.ReaderServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The reader's extra jobs (danmaku, chapter comments, votes, follow, auto-subscribe, share, the
 * chapter-end page), each through ReadActivity against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadExtrasTest {

    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    @Test
    public void danmakuShowsTheChapterItemsAndParagraphCounts() throws Exception {
        login();
        ReadFragment fragment = open(1, 1001);
        // The danmaku button loads the chapter's items, and the one expected here comes from the
        // server.
        fragment.getView().findViewById(R.id.read_bottom_bar_danmaku_send_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> danmakuTexts(fragment).contains("开头好评")));
        // getLocationInWindow fills [x, y]; the danmaku view's top y must be at or below the
        // page's bottom edge.
        int[] page = new int[2];
        int[] danmaku = new int[2];
        fragment.readView.getLocationInWindow(page);
        ReadFragment.getDanmakuViewOf(fragment).getLocationInWindow(danmaku);
        assertTrue(danmaku[1] >= page[1] + fragment.readView.getHeight()); // laid out below the shortened page

        // The paragraph mark's tag carries the paragraph info, and its pmd5 tells the server which
        // paragraph a barrage belongs to.
        ParagraphEndInfo paragraph = (ParagraphEndInfo) paragraphMark(fragment).getTag();
        Map<String, Object> barrage = new HashMap<String, Object>();
        barrage.put("bookId", 1);
        barrage.put("chapterId", 1001);
        barrage.put("pmd5", paragraph.pmd5);
        barrage.put("content", "这段好");
        // The barrage is posted to the server directly, and only the count reload below brings it
        // into the view.
        HttpUtils.doPost("/apk/send_client", barrage);
        fragment.loadDanmakuCount(1001);
        // The mark's text changes to that paragraph's count, which is now 1.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(paragraphMark(fragment).getText().toString())));
        assertEquals(Color.WHITE, paragraphMark(fragment).getCurrentTextColor());
    }

    @Test
    public void sendingADanmakuNeedsLogin() throws Exception {
        ReadFragment fragment = open(1, 1001);
        fragment.getView().findViewById(R.id.read_bottom_bar_danmaku_send_button).performClick();
        // As a visitor, the send is refused and the login screen is started instead.
        fragment.clickSend("第一条弹幕");
        assertNotNull(next(fragment.getActivity(), UserLoginActivity.class));

        login();
        // The same send, once logged in, succeeds and shows the success toast.
        fragment.clickSend("第一条弹幕");
        assertTrue(AppTestSupport.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(danmakuTexts(fragment).contains("第一条弹幕"));
    }

    @Test
    public void paragraphMarkOpensItsBarrages() throws Exception {
        login();
        ReadFragment fragment = open(1, 1002);
        paragraphMark(fragment).performClick();
        Intent detail = next(fragment.getActivity(), BarrageDetailActivity.class);
        // The detail screen is built from the captured intent, because Robolectric does not start
        // it.
        BarrageDetailActivity activity = Robolectric.buildActivity(BarrageDetailActivity.class, detail).setup().get();
        ((EditText) activity.findViewById(R.id.chat_input_EditText)).setText("段评一条");
        // The send button becomes clickable only once the input holds text, and that can happen
        // after the setText call returns.
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.send_button).isClickable()));
        activity.findViewById(R.id.send_button).performClick();
        final TextView count = (TextView) activity.findViewById(R.id.d_num);
        // The counter reaching 1 shows the server stored the barrage and the screen reloaded it.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(count.getText().toString())));
    }

    @Test
    public void chapterCommentsTakeTextAndVoiceRepliesToTheChapterAndToAReply() throws Exception {
        // A second user posts the first reply, so that the main user has another reader's reply to
        // answer.
        login("writer@example.com", "secret2");
        Map<String, Object> first = new HashMap<String, Object>();
        first.put("content", "第二章有意思");
        int firstId = JsonUtil.getInt(JsonUtil.getJSONObject(JsonUtil.getJSONObject(
                HttpUtils.doPost("/reply/add/4/1002", first)), "data"), "replyId");
        login();
        ReadFragment fragment = open(1, 1002);
        fragment.openComment();
        final ListView list = (ListView) fragment.comments.findViewById(R.id.reply_list);
        // Moves the looper clock on 500 ms so the comment list's delayed load can start.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(AppTestSupport.waitFor(() -> fragment.openStatusView.getVisibility() == View.GONE));
        assertEquals(2, list.getAdapter().getCount());

        // A reply to the chapter, then one to the other reader's reply: the server keeps it under that reply.
        EditText edit = (EditText) fragment.comments.findViewById(R.id.reply_edit);
        edit.setText("写得真好");
        fragment.comments.findViewById(R.id.reply_send_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 3));
        // Each reply's JSON is read from the controller's own list through reply(), and index 1
        // holds the new reply.
        assertEquals("写得真好", JsonUtil.getString(reply(fragment, 1), "content"));
        list.performItemClick(null, 0, 0);
        // Tapping row 0 targets that row's reply, and the hint names its author.
        assertEquals("回复 读者乙", edit.getHint().toString());
        edit.setText("同感");
        fragment.comments.findViewById(R.id.reply_send_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 4));
        assertEquals("同感", JsonUtil.getString(reply(fragment, 2), "content"));
        // The answer carries hostId equal to the first reply's id, which is how the server files
        // it under that reply.
        assertEquals(firstId, JsonUtil.getInt(reply(fragment, 2), "hostId"));

        // Retargets the first reply before the voice answer, which must carry the same hostId.
        list.performItemClick(null, 0, 0);
        // Recording needs mounted external storage, so the state is set before the voice panel
        // opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        fragment.comments.findViewById(R.id.reply_voice_toggle).performClick();
        assertEquals(View.VISIBLE, fragment.comments.findViewById(R.id.reply_voice_panel).getVisibility());
        View voice = fragment.comments.findViewById(R.id.reply_voice_button);
        voice.performClick();
        RecordManager recorder = ChapterReplyCtrl.getRecordManager(fragment.chapterReplyCtrl);
        // A little over two seconds pass between the tap that starts recording and the tap that
        // stops it.
        Thread.sleep(2100);
        voice.performClick();
        // Robolectric records no real audio, so a few bytes with an AMR header are written to the
        // recorder's file before it is submitted.
        FileOutputStream audio = new FileOutputStream(recorder.getRecorder().path);
        audio.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        audio.close();
        fragment.comments.findViewById(R.id.reply_voice_submit).performClick();
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 5));
        String fileUrl = JsonUtil.getString(reply(fragment, 3), "fileUrl");
        assertTrue(fileUrl.endsWith(".amr"));
        assertEquals(firstId, JsonUtil.getInt(reply(fragment, 3), "hostId"));

        // The played path is the audio directory plus the last path segment of fileUrl, slash
        // included; for example, a URL ending in /x.amr gives dir + "/x.amr".
        String played = ChapterReplyCtrl.getAudioDir(fragment.chapterReplyCtrl) + fileUrl.substring(fileUrl.lastIndexOf('/'));
        // Registering a 1000 ms media entry for that path lets the shadow player prepare and play
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The row is built directly from the adapter, so its voice button can be clicked without a
        // layout pass.
        View row = list.getAdapter().getView(3, null, list);
        row.findViewById(R.id.reply_item_voice).performClick();
        assertTrue(AppTestSupport.waitFor(() -> recorder.isPlaying()));

        // A fresh reader loads the comments from the server again and must show the same five
        // rows.
        ReadFragment again = open(1, 1002); // the list loaded afresh still holds the answers
        again.openComment();
        final ListView reloaded = (ListView) again.comments.findViewById(R.id.reply_list);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(AppTestSupport.waitFor(() -> again.openStatusView.getVisibility() == View.GONE));
        assertEquals(5, reloaded.getAdapter().getCount());
    }

    @Test
    public void moreRepliesLoadTheNextPageAndSayWhenNoneAreLeft() throws Exception {
        login();
        // Thirteen replies are one more than a page holds, so a second page is needed.
        for (int i = 0; i < 13; i++) {
            Map<String, Object> reply = new HashMap<String, Object>();
            reply.put("content", "第" + i + "条");
            HttpUtils.doPost("/reply/add/4/2002", reply);
        }
        ReadFragment fragment = open(2, 2002);
        fragment.openComment();
        final ListView list = (ListView) fragment.comments.findViewById(R.id.reply_list);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 13)); // a page of 12 and the button
        // The toast count is noted first, so the test can show the next page loads without any
        // toast.
        int toasts = ShadowToast.shownToastCount();
        // The button sits at position 12, after the first page's 12 replies.
        list.getAdapter().getView(12, null, list).performClick();
        // The thirteenth reply comes in ahead of the button, which moves to position 13.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 14));
        assertEquals(toasts, ShadowToast.shownToastCount());
        list.getAdapter().getView(13, null, list).performClick();
        // Once no replies are left, a further click shows the no-more-comments toast.
        assertTrue(AppTestSupport.waitFor(() -> "没有更多评论了".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void votesSpendTheUsersTickets() throws Exception {
        login();
        ReadFragment fragment = open(1, 1001);
        // Both votes go to the server; the counts read back afterwards show each was recorded.
        fragment.clickRecommend();
        assertTrue(AppTestSupport.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast())));
        // The toast record is cleared so the second wait cannot match the first vote's toast.
        ShadowToast.reset();
        fragment.clickDiamond();
        assertTrue(AppTestSupport.waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject book = JsonUtil.getJSONObject(JsonUtil.getJSONObject(HttpUtils.doGet("/book/1")), "book");
        assertTrue(JsonUtil.getInt(book, "tuijianNum") > 0 && JsonUtil.getInt(book, "pengChangNum") > 0);
    }

    @Test
    public void followAddsTheBookToTheShelf() throws Exception {
        login();
        ReadFragment fragment = open(2, 2001);
        fragment.clickFollow();
        assertTrue(AppTestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // A successful follow also saves book 2 in the local database.
        assertNotNull(BookService.getBook(2));
    }

    @Test
    public void autoSubscribeTurnsOnAndOff() throws Exception {
        login();
        ReadFragment fragment = open(3, 3001);
        // The icon in the read-more view reflects the auto-subscribe state once each server reply
        // has been handled.
        View icon = fragment.readView.getReadMoreView().findViewById(R.id.ic_read_more_auto_buy);
        fragment.clickAutoBuy();
        assertTrue(AppTestSupport.waitFor(() -> "自动订阅设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(icon.isSelected());
        fragment.clickAutoBuy();
        assertTrue(AppTestSupport.waitFor(() -> "取消自动订阅成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!icon.isSelected());
    }

    @Test
    public void shareReachesEachTarget() throws Exception {
        // Debug logging is switched on so the share listener's log line becomes visible to
        // ShadowLog.
        LogUtil.debug = true;
        ReadFragment fragment = open(1, 1001);
        View more = fragment.readView.getReadMoreView();
        more.findViewById(R.id.read_more_share_qqzone).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowLog.getLogsForTag("ShareBookListener").size() > 0));
        more.findViewById(R.id.read_more_share_weixin_user).performClick();
        // Both WeChat targets start WXEntryActivity.
        assertNotNull(next(fragment.getActivity(), com.solviro.reader.wxapi.WXEntryActivity.class));
        more.findViewById(R.id.read_more_share_weixin_friendzone).performClick();
        assertNotNull(next(fragment.getActivity(), com.solviro.reader.wxapi.WXEntryActivity.class));
        more.findViewById(R.id.read_more_share_sina).performClick();
        // The weibo target fails here, and only its failure toast shows that it was reached.
        assertTrue(AppTestSupport.waitFor(() -> "微博授权失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void chapterEndPageOpensARecommendedBook() throws Exception {
        ReadFragment fragment = open(4, 4001);
        // Pages are turned until the reader view hides for the end page or no pages remain, with
        // one second idled each time for the turn to finish.
        while (fragment.readView.getVisibility() == View.VISIBLE && fragment.pageList.size() > 0) {
            fragment.showNext();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        final ListView list = (ListView) fragment.getView().findViewById(R.id.read_pop_content_list);
        // The end page's list is filled asynchronously with recommended shelves.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        View end = fragment.getView().findViewById(R.id.read_pop_content_layout);
        View window = fragment.getActivity().getWindow().getDecorView();
        ReaderTest.touch(window, 100, 400, 1); // back to the last page; the end page slides out and stays out
        assertTrue(end.getVisibility() != View.VISIBLE && fragment.readView.getVisibility() == View.VISIBLE);
        // Waits for any load started by the return to settle before the next turn.
        assertTrue(AppTestSupport.waitFor(() -> !fragment.loading));
        int last = fragment.readView.getCurrentIndex();
        ReaderTest.touch(window, 10, 10, 1); // a tap on the left turns back
        assertEquals(last - 1, fragment.readView.getCurrentIndex());

        View shelf = list.getAdapter().getView(0, null, list);
        // The shelf row was built outside any layout, so it is measured and laid out by hand at
        // 480 by 400 to get child views to click.
        android.support.v7.widget.RecyclerView books = (android.support.v7.widget.RecyclerView) shelf.findViewById(R.id.shelf_recycler);
        books.measure(0, 0);
        books.layout(0, 0, 480, 400);
        books.getChildAt(0).performClick();
        Intent detail = next(fragment.getActivity(), BookDetailActivity.class);
        // The first recommended book is book 2.
        assertEquals(2, ((com.solviro.reader.model.domain.Book) detail.getSerializableExtra("book")).getBookId());
    }

    private static ReadFragment open(int bookId, int chapterId) throws InterruptedException {
        // The book is fetched from the server and converted by BookService into the Book the
        // intent carries.
        JSONObject book = JsonUtil.getJSONObject(JsonUtil.getJSONObject(HttpUtils.doGet("/book/" + bookId)), "book");
        Intent intent = new Intent().putExtra("bookId", bookId).putExtra("chapterId", chapterId)
                .putExtra("book", BookService.getBook(book));
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        final ReadFragment fragment = ReadActivity.readFragmentOf(activity);
        // Returns only after the chapter has been split into pages, which all the page-based
        // checks rely on.
        assertTrue(AppTestSupport.waitFor(() -> fragment.pageList.size() > 0));
        return fragment;
    }

    private static TextView paragraphMark(ReadFragment fragment) {
        // The first child of the current page's paragraph comment layout is taken as that page's
        // paragraph mark.
        ReadPageView page = (ReadPageView) fragment.readView.getReadViewPager().getCurrentView();
        return (TextView) page.getLayoutParagraphComment().getChildAt(0);
    }

    private static JSONObject reply(ReadFragment fragment, int position) {
        // The data field is the reply's JSON as the controller holds it, indexed in list order.
        return ChapterReplyCtrl.getReplyList(fragment.chapterReplyCtrl).get(position).data;
    }

    /** The texts of the items that the danmaku stand-in holds. */
    @SuppressWarnings("unchecked")
    private static String danmakuTexts(ReadFragment fragment) {
        StringBuilder texts = new StringBuilder();
        try {
            Field items = DanmakuView.class.getDeclaredField("items");
            items.setAccessible(true);
            for (BaseDanmaku item : (List<BaseDanmaku>) items.get(ReadFragment.getDanmakuViewOf(fragment))) {
                texts.append(item.text).append('\n');
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails instead of seeing
            // empty text.
            throw new AssertionError(e);
        }
        return texts.toString();
    }

}
