/*
 * Robolectric tests that drive the review list, review detail, review editor and barrage screens
 * against a local test server, started once for the class through AppTestSupport. Each test starts
 * logged out and logs in with MiscTestSupport where the flow needs an account. Tests seed data
 * with call() requests, then poll the asynchronous screen loads with waitFor before asserting.
 * Most tests finish by reading the server's copy back through call() to check what was actually
 * sent.
 */
package com.solviro.reader.misc;

import static com.solviro.reader.misc.MiscTestSupport.call;
import static com.solviro.reader.misc.MiscTestSupport.next;
import static com.solviro.reader.misc.MiscTestSupport.text;
import static com.solviro.reader.misc.MiscTestSupport.toastSays;
import static com.solviro.reader.misc.MiscTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.activity.barrage.BarrageDetailActivity;
import com.solviro.reader.activity.barrage.SendBarrageActivity;
import com.solviro.reader.activity.review.EditReviewActivity;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.activity.review.ReviewListFragment;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Book reviews with their replies, and the paragraph and chapter barrages. */
@RunWith(RobolectricTestRunner.class)
public class ReviewBarrageTest {

    /**
     * Runs once before any test in the class, so every test talks to the same server.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void logOut() {
        // Each test starts from the logged-out state, so login-gated actions show their logged-out
        // behaviour unless the test logs in first.
        ReaderApplication.getInstance().logout();
    }

    /**
     * Builds the review list for one book and takes it through setup, so its pages exist and have
     * started loading when this returns.
     */
    private static ReviewListActivity openList(int bookId) {
        return Robolectric.buildActivity(ReviewListActivity.class,
                new Intent().putExtra("bookId", bookId).putExtra("bookName", "书")).setup().get();
    }

    /** The list page of the given showType (0 newest, 1 best). */
    private static ReviewListFragment page(ReviewListActivity activity, int showType) {
        // Searches the fragments held by the activity's fragment manager and matches on the
        // showType argument. It throws AssertionError instead of returning null, so a missing page
        // fails right at the lookup.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReviewListFragment && f.getArguments().getInt("showType") == showType) {
                return (ReviewListFragment) f;
            }
        }
        throw new AssertionError("no page " + showType);
    }

    private static String name(ReviewListFragment page, int index) {
        // Reads the "name" field of the loaded JSON entry at that index, which is what the list
        // shows as the review title.
        return JsonUtil.getString(page.jsonList.get(index), "name");
    }

    /** The list's footer (its last row). */
    private static void clickFooter(ListView list) {
        // Builds a fresh view for the last adapter position, count - 1, and clicks it. In these
        // tests that row loads the next page of entries.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    @Test
    public void readNewestAndBestReviewsAndPageOn() throws Exception {
        // Logs in before seeding, because /review/add posts under the current account.
        MiscTestSupport.login();
        // Eleven reviews are posted so that they do not all fit on one page.
        for (int i = 1; i <= 11; i++) {
            call("/review/add/1", "name", "评论" + i, "content", "内容" + i);
        }
        ReviewListActivity list = openList(1);
        ReviewListFragment newest = page(list, 0);
        // The first page holds 10 entries, newest first, so review 11 is at index 0.
        assertTrue(waitFor(() -> newest.jsonList.size() == 10));
        assertEquals("评论11", name(newest, 0));
        // Clicking the footer brings in the eleventh entry: the oldest, review 1, now at index 10.
        clickFooter(newest.listView);
        assertTrue(waitFor(() -> newest.jsonList.size() > 10));
        assertEquals("评论1", name(newest, 10));

        ((ViewGroup) list.findViewById(R.id.tabView)).getChildAt(1).performClick();
        // Child 1 of tabView is the "best" tab (showType 1). Its only entry was not posted by this
        // test, so it comes from data the server already holds.
        ReviewListFragment best = page(list, 1);
        assertTrue(waitFor(() -> best.jsonList.size() == 1));
        assertEquals("开篇不错", name(best, 0));
    }

    @Test
    public void writeAReviewWhenLoggedIn() throws Exception {
        ReviewListActivity list = openList(3);
        // When logged out, the compose action opens the login screen instead of the editor.
        shadowOf(list).clickMenuItem(R.id.action_mail);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        MiscTestSupport.login();
        shadowOf(list).clickMenuItem(R.id.action_mail);
        // When logged in, the same action starts the editor for a result. That intent is kept,
        // both to build the editor and to route the result back to the list.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        EditReviewActivity edit = Robolectric.buildActivity(EditReviewActivity.class, intent).setup().get();
        // Content alone with no title is refused locally with a toast, and the form stays
        // editable.
        text(edit, R.id.edit_review_edit, "没有标题");
        shadowOf(edit).clickMenuItem(R.id.submit);
        assertTrue(toastSays("标题不能为空"));
        assertTrue(edit.findViewById(R.id.edit_review_title).isEnabled()); // left open to correct
        text(edit, R.id.edit_review_title, "好书");
        text(edit, R.id.edit_review_edit, "");
        shadowOf(edit).clickMenuItem(R.id.submit);
        assertTrue(toastSays("标题和内容不能为空")); // the server refuses an empty content
        assertTrue(edit.findViewById(R.id.edit_review_edit).isEnabled());
        text(edit, R.id.edit_review_edit, "没有标题");
        shadowOf(edit).clickMenuItem(R.id.submit);
        // A successful submit finishes the editor with result code 100.
        assertTrue(waitFor(edit::isFinishing));
        assertEquals(100, shadowOf(edit).getResultCode());

        ReviewListFragment newest = page(list, 0);
        int before = newest.jsonList.size();
        // Passing the editor's result back to the list adds the new review at the top at once.
        // That is why the size is checked without waitFor.
        shadowOf(list).receiveResult(intent, 100, shadowOf(edit).getResultIntent());
        assertEquals(before + 1, newest.jsonList.size());
        assertEquals("好书", name(newest, 0));
        // The server's newest-first list for book 3 must start with the review's content as it was
        // sent.
        JSONArray onServer = call("/book/3/review?showType=newest").getJSONArray("data");
        assertEquals("没有标题", onServer.getJSONObject(0).getString("content"));
    }

    @Test
    public void openAReviewPageItsRepliesAndReply() throws Exception {
        // A second account writes the review and its eleven replies, so the replies are not by the
        // account that reads them later.
        MiscTestSupport.login("writer@example.com", "secret2");
        int reviewId = call("/review/add/2", "name", "有回复的评论", "content", "正文").getJSONObject("data").getInt("reviewId");
        for (int i = 1; i <= 11; i++) {
            call("/reply/add/6/" + reviewId, "content", "回复" + i);
        }
        // Logs back in as the default account to read and reply.
        MiscTestSupport.login();
        ReviewListActivity list = openList(2);
        ReviewListFragment newest = page(list, 0);
        assertTrue(waitFor(() -> newest.jsonList.size() > 0));
        // Calls the list's click handler directly with a null view. Position 0 is the newest
        // review, the one just posted.
        newest.onItemClick(newest.listView, null, 0, 0);
        ReviewDetailActivity detail = next(list, ReviewDetailActivity.class);
        ListView replies = (ListView) detail.findViewById(R.id.listView);
        // Waits for more than one row, because row 0 is the review itself and the replies arrive
        // later.
        assertTrue(waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() > 1));
        // Twelve rows at first, with the review's title in row 0. Clicking the last row adds
        // exactly one more.
        assertEquals(12, replies.getAdapter().getCount());
        assertEquals("有回复的评论", text(replies.getAdapter().getView(0, null, replies), R.id.name));
        clickFooter(replies);
        assertTrue(waitFor(() -> replies.getAdapter().getCount() == 13));

        text(detail, R.id.reply_edit_text, "我也觉得");
        // A plain reply is sent as typed, and a success toast confirms it.
        detail.findViewById(R.id.reply_button).performClick();
        assertTrue(toastSays(detail.getString(R.string.alert_reply_success)));
        // Clicking reply row 1 prefixes the input with "回复@" plus the replied-to user's name.
        // Later text is appended after that prefix.
        replies.performItemClick(null, 1, 0);
        assertTrue(text(detail, R.id.reply_edit_text).startsWith("回复@读者乙："));
        text(detail, R.id.reply_edit_text, text(detail, R.id.reply_edit_text) + "同意");
        detail.findViewById(R.id.reply_button).performClick();
        // The input is cleared once the addressed reply has been sent.
        assertTrue(waitFor(() -> "".equals(text(detail, R.id.reply_edit_text))));
        // Ascending order with page size 20 returns all 13 replies, so the two new ones are last,
        // at indexes 11 and 12.
        JSONArray onServer = call("/review/" + reviewId + "?pageSize=20&pageNo=1&isAsc=true").getJSONArray("replyList");
        assertEquals(13, onServer.length());
        assertEquals("我也觉得", onServer.getJSONObject(11).getString("content"));
        assertEquals("回复@读者乙：同意", onServer.getJSONObject(12).getString("content")); // as sent, once addressed
    }

    @Test
    public void paragraphBarragesAndPostingOne() throws Exception {
        // A paragraph barrage screen is keyed by book, chapter and the pmd5 extra. The content
        // extra is the paragraph text being discussed.
        Intent intent = new Intent().putExtra("bookId", 1).putExtra("chapterId", 1001).putExtra("pmd5", "p-test")
                .putExtra("bookName", "星海归途").putExtra("chapterName", "第一章 醒来").putExtra("content", "林远在冷冻舱里醒来");
        BarrageDetailActivity detail = Robolectric.buildActivity(BarrageDetailActivity.class, intent).setup().get();
        // d_num shows the paragraph's barrage count, "0" before anything is posted.
        assertTrue(waitFor(() -> "0".equals(text(detail, R.id.d_num))));
        text(detail, R.id.chat_input_EditText, "好段落");
        // Sending while logged out shows a toast and starts the login screen.
        detail.findViewById(R.id.send_button).performClick();
        assertTrue(toastSays("请先登录"));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        MiscTestSupport.login();
        // After login, the text typed earlier is still in the input and is sent as is.
        detail.findViewById(R.id.send_button).performClick();
        assertTrue(toastSays("发送成功"));
        // The count goes to 1 and the new barrage appears in row 0 of the comment list.
        assertTrue(waitFor(() -> "1".equals(text(detail, R.id.d_num))));
        ListView comments = (ListView) detail.findViewById(R.id.comment_list_view);
        assertEquals("好段落", text(comments.getAdapter().getView(0, null, comments), R.id.summary));
    }

    @Test
    public void sendAChapterBarrage() throws Exception {
        MiscTestSupport.login();
        // A chapter barrage needs only the chapterId extra.
        SendBarrageActivity send = Robolectric.buildActivity(SendBarrageActivity.class,
                new Intent().putExtra("chapterId", 2001)).setup().get();
        // Sending empty input is refused with a toast before any request is made.
        send.findViewById(R.id.send_button).performClick();
        assertTrue(toastSays("请输入吐槽内容"));
        text(send, R.id.barrage_input_edit, "这一回写得好");
        send.findViewById(R.id.send_button).performClick();
        assertTrue(toastSays("发送成功"));
        // A successful send closes the screen.
        assertTrue(waitFor(send::isFinishing));
        // The chapter's barrage list on the server ends with the text just sent.
        JSONArray onServer = call("/reply/list/2001/4").getJSONArray("data");
        assertEquals("这一回写得好", onServer.getJSONObject(onServer.length() - 1).getString("content"));
    }
}
