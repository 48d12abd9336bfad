/*
 * Robolectric tests of the account settings, feedback, FAQ, contact, web and lottery screens, run
 * against the test server. WebView screens are checked in two steps: assert the last URL handed to
 * the WebView, then fetch that URL over HTTP with get() and check its body. The server handle is
 * kept so tests can build URLs from url() and queue a feedback answer.
 */
package com.solviro.reader.misc;

import static com.solviro.reader.misc.MiscTestSupport.call;
import static com.solviro.reader.misc.MiscTestSupport.next;
import static com.solviro.reader.misc.MiscTestSupport.text;
import static com.solviro.reader.misc.MiscTestSupport.toastSays;
import static com.solviro.reader.misc.MiscTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.WebActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.ContactActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.server.ReaderServer;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The settings, feedback, help, contact, web and lottery pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsWebTest {

    /**
     * Set once in startServer and shared by every test, for its base URL and answerFeedback.
     */
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    private static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // The "\A" delimiter (start of input) makes the whole body a single token, so next()
        // returns the full page text.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Looks up a WebView by id on any activity and casts it.
     */
    private static WebView webView(android.app.Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    @Test
    public void changeTheSettingFromTheAccountTab() throws Exception {
        MiscTestSupport.login();
        // The shelf-check service is provided before HomeActivity is built, because the home
        // screen is set up with the rest of the app.
        AppTestSupport.provideShelfCheckService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opens the account tab and then its settings item, which starts ConfigActivity.
        home.findViewById(R.id.home_tab_mine).performClick();
        home.findViewById(R.id.mine_config_item).performClick();
        ConfigActivity config = next(home, ConfigActivity.class);
        ListView list = (ListView) config.findViewById(R.id.listView);
        assertTrue(ReaderApplication.getInstance().showImage());
        // Row 0 toggles the show-image setting, which is stored as config_show_image.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(ConfigService.getBooleanValue("config_show_image", true));
        // On a mobile network (the host's) covers are no longer loaded.
        assertFalse(ReaderApplication.getInstance().showImage());
        // A fresh ConfigActivity reads the stored value back, so its switch starts unchecked.
        // Clicking the row again turns images back on.
        ConfigActivity again = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.listView);
        assertFalse(((com.solviro.reader.widget.switchbutton.SwitchButton) list2.getChildAt(0).findViewById(R.id.switchButton)).isChecked());
        list2.performItemClick(list2.getChildAt(0), 0, 0);
        assertTrue(ReaderApplication.getInstance().showImage());
    }

    @Test
    public void feedbackConversationAndSending() throws Exception {
        MiscTestSupport.login();
        // The server's answer is queued first, so the baseline count from the server already
        // includes it.
        server.answerFeedback(1, "欢迎提出建议");
        int before = call("/feedback?size=20&lastFeedbackId=0").getJSONArray("data").length();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ListView list = (ListView) feedback.findViewById(R.id.listView);
        // The list must show exactly what the server lists before anything is sent.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == before));
        // An empty message is refused with a toast.
        feedback.findViewById(R.id.sendButton).performClick();
        assertTrue(toastSays(feedback.getString(R.string.toast_feedback_send_empty)));
        text(feedback, R.id.contentInput, "字体再大一点");
        feedback.findViewById(R.id.sendButton).performClick();
        // Sending adds one row to the list and clears the input.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == before + 1));
        assertEquals("", text(feedback, R.id.contentInput));
        JSONArray onServer = call("/feedback?size=20&lastFeedbackId=0").getJSONArray("data");
        // The new feedback is appended, so it sits at index before, the old count.
        assertEquals("字体再大一点", onServer.getJSONObject(before).getString("content"));
    }

    @Test
    public void faqPage() throws Exception {
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        assertEquals(faq.getString(R.string.activity_title_questions), text(faq, R.id.tv_tool_bar_title));
        // The FAQ page loads the fixed questions URL into its WebView.
        String url = shadowOf(webView(faq, R.id.wv_setting_view)).getLastLoadedUrl();
        assertEquals(Constants.ANDROID_URL_QUESTIONS, url);
        assertTrue(get(url).contains("如何充值"));
    }

    @Test
    public void webPageAndABookLinkInIt() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent()
                .putExtra("loadUrl", Constants.ANDROID_URL_QUESTIONS).putExtra("titleName", "帮助")).setup().get();
        WebView view = webView(web, R.id.webView);
        assertEquals(Constants.ANDROID_URL_QUESTIONS, shadowOf(view).getLastLoadedUrl());
        // A link of the form server /book/2 is handled by the app, so shouldOverrideUrlLoading
        // returns true. Instead of navigating, the app opens the book detail screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.url() + "/book/2"));
        // The detail screen starts some time after the link is handled, so the test polls for it.
        assertTrue(waitFor(() -> shadowOf(web).peekNextStartedActivity() != null));
        Intent detail = shadowOf(web).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent carries a serialized Book whose id is taken from the link, here 2.
        assertEquals(2, ((Book) detail.getSerializableExtra("book")).getBookId());
    }

    @Test
    public void lotteryPage() throws Exception {
        MiscTestSupport.login();
        // The lottery screen is given the page URL. Because the user is logged in, the URL it
        // loads has a key query parameter appended.
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class,
                new Intent().putExtra("url", server.url() + "/lottery")).setup().get();
        String url = shadowOf(webView(lottery, R.id.wv_setting_view)).getLastLoadedUrl();
        assertTrue(url.startsWith(server.url() + "/lottery?key="));
        // The lottery page the server returns for that key shows the logged-in account's name.
        assertTrue(get(url).contains("读者甲"));
    }

    @Test
    public void contactScreen() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // The contact screen shows a fixed phone number and mail address.
        assertEquals("010-55550102", text(contact, R.id.txt_contact_phone));
        assertEquals("service@site-two.example", text(contact, R.id.txt_contact_mail));
        // Tapping the phone row starts ACTION_DIAL with a tel: URI, which opens the dialer rather
        // than placing a call.
        contact.findViewById(R.id.phoneLayout).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55550102", dial.getDataString());
    }
}
