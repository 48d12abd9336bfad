/*
 * Runs the money screens against a local ReaderServer: top-up attempts by several pay paths, the
 * top-up order list, spending totals and per-type detail with date checks, the two-tab statement
 * screen, and the gift, vote and monthly-ticket buttons on a book's MoreActivity. Most tests
 * register a fresh account, so orders and balances start at zero. They create orders through call
 * and, where paid money is needed, mark the orders paid at the server with paidTopUps. Lists are
 * checked with rows, which counts adapter items minus header and footer views. Paging is driven by
 * clicking the load-more footer or by scrolling, with Thread.sleep moving the wall clock where the
 * app's double-click guard reads it.
 */
package com.solviro.reader.account;

import static com.solviro.reader.account.AccountTestSupport.call;
import static com.solviro.reader.account.AccountTestSupport.params;
import static com.solviro.reader.account.AccountTestSupport.toastSays;
import static com.solviro.reader.account.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.BalanceStatementActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.DealCheckFragment;
import com.solviro.reader.activity.setting.detail.DetailCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.server.ReaderServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Top-up, orders, spending history, the statement screen and gifts to an author. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Started once for the class by startServer and shared by all tests.
     */
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int userId() {
        // The id of whoever is logged in at the moment of the call, so it changes after each
        // registerNew.
        return ReaderApplication.getInstance().getUserId();
    }

    /** count paid top-ups of 1 yuan (100 coins) each, made as the logged-in user. */
    private static void paidTopUps(int count) throws Exception {
        // Each request creates one unpaid 1-yuan order; the loop below then pays every order the
        // user has, including any made earlier in the test, e.g. paidTopUps(11) on a new account
        // gives 1100 coins.
        for (int i = 0; i < count; i++) {
            call("/accounts/alipay4client?amount=1", params());
        }
        for (String id : server.orderIds(userId())) {
            server.payOrder(id);
        }
    }

    /**
     * Holds only when the data rows number exactly count, e.g. 11 adapter items with one footer
     * and no headers make 10 rows.
     */
    private static boolean rows(final ListView list, final int count) throws InterruptedException {
        return AppTestSupport.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
    }

    @Test
    public void topUpByAlipayWeChatAndSwiftPassEndsUnpaid() throws Exception {
        AccountTestSupport.registerNew(server);
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        View root = money.getWindow().getDecorView();
        // A fresh account starts at 0, and waiting for it shows the balance request was answered.
        assertTrue(AppTestSupport.waitFor(() -> "0".equals(text(root, R.id.tv_money_balance))));
        type(root, R.id.et_pay_amount, "6");
        // The default pay method ends in the failure toast but still creates one server order.
        money.findViewById(R.id.bt_pay).performClick();
        assertTrue(toastSays("支付失败"));
        assertEquals(1, server.orderIds(userId()).size());

        // Choosing weixin creates a second order and starts WXPayEntryActivity; building that
        // screen from its intent makes MoneyActivity show the cancel toast.
        money.findViewById(R.id.rb_pay_weixin).performClick();
        money.findViewById(R.id.bt_pay).performClick();
        assertTrue(AppTestSupport.waitFor(() -> server.orderIds(userId()).size() == 2));
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(money).peekNextStartedActivity() != null));
        Intent wx = shadowOf(money).getNextStartedActivity();
        assertEquals("com.solviro.reader.wxapi.WXPayEntryActivity", wx.getComponent().getClassName());
        Robolectric.buildActivity(Class.forName(wx.getComponent().getClassName()).asSubclass(Activity.class), wx).setup();
        assertTrue(toastSays("充值取消"));

        // The server switches WeChat pay to SwiftPass.
        server.setAdvertise("use.wft.weixin.pay", "true");
        // The finally block resets the flag so the later tests in this class get the default
        // WeChat path.
        try {
            MoneyActivity wft = Robolectric.buildActivity(MoneyActivity.class).setup().get();
            // MoneyActivity stores the server flag as config_weixin_pay_use_wft; waiting on it
            // shows the setting arrived before paying.
            assertTrue(AppTestSupport.waitFor(() -> ConfigService.getBooleanValue("config_weixin_pay_use_wft", false)));
            type(wft.getWindow().getDecorView(), R.id.et_pay_amount, "8");
            wft.findViewById(R.id.rb_pay_weixin).performClick();
            // Robolectric also keeps the WeChat screen started above on its for-result list: drop it.
            shadowOf(wft).clearNextStartedActivities();
            // With the flag set, pay starts an activity for result; that activity is built, and
            // its result code and intent are fed back to wft, which shows the unpaid toast.
            wft.findViewById(R.id.bt_pay).performClick();
            assertTrue(AppTestSupport.waitFor(() -> server.orderIds(userId()).size() == 3));
            assertTrue(AppTestSupport.waitFor(() -> shadowOf(wft).peekNextStartedActivityForResult() != null));
            Intent pay = shadowOf(wft).getNextStartedActivityForResult().intent;
            Activity cashier = Robolectric.buildActivity(Class.forName(pay.getComponent().getClassName())
                    .asSubclass(Activity.class), pay).setup().get();
            shadowOf(wft).receiveResult(pay, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
            assertTrue(toastSays("未支付"));
        } finally {
            server.setAdvertise("use.wft.weixin.pay", "false");
        }
        // None of the three orders was paid, so the balance is still 0.
        assertEquals(0, server.balance(userId()));
    }

    @Test
    public void seeTheTopUpOrdersPageByPage() throws Exception {
        AccountTestSupport.registerNew(server);
        // Eleven unpaid 2-yuan orders, one more than fits on the first page.
        for (int i = 0; i < 11; i++) {
            call("/accounts/wxpay4client?amount=2", params());
        }
        OrderCheckActivity orders = Robolectric.buildActivity(OrderCheckActivity.class).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.bich_order_listview);
        // The first page holds 10 rows; the adapter's last item is the load-more footer, whose
        // text changes once all rows are loaded.
        assertTrue(rows(list, 10));
        View row = list.getAdapter().getView(0, null, list);
        // 2 yuan shows as +200 coins, and an unpaid order is marked as such in remark.
        assertEquals("+200", text(row, R.id.common_amount));
        assertEquals("未支付", text(row, R.id.remark));
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(orders.getString(R.string.download_more), ((TextView) more).getText().toString());
        more.performClick();
        // Idling 600 ms of looper time lets the delayed page load run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(rows(list, 11));
        // With all 11 rows shown, the footer reports that everything is loaded.
        assertEquals(orders.getString(R.string.loading_all), ((TextView) more).getText().toString());
    }

    @Test
    public void spendingByTypeForADateRangeAndOneTypePageByPage() throws Exception {
        AccountTestSupport.registerNew(server);
        paidTopUps(11);
        DealCheckActivity deal = Robolectric.buildActivity(DealCheckActivity.class).setup().get();
        ListView list = (ListView) deal.findViewById(R.id.listview);
        // Spending is grouped by type, so the 11 top-ups make one row totalling 11 × 100 = 1100.
        assertTrue(rows(list, 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("充值", text(row, R.id.type));
        assertEquals("+1100", text(row, R.id.count));

        // An end before the start and a start after today are refused.
        CalendarPopupWindow calendar = pickDate(deal, R.id.tv_enddate, 2020, 0, 2);
        // Month arguments are zero-based as in DatePicker, so 2020, 0, 2 means 2 January 2020.
        assertTrue(toastSays("结束日期不能小于起始日期"));
        Calendar tomorrow = Calendar.getInstance();
        // tomorrow comes from the device clock; Calendar.add rolls the month and year over, e.g.
        // 31 December becomes 1 January of the next year.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(deal, R.id.tv_startdate, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertTrue(toastSays("起始日期不能大于今天"));
        // Both date fields share one popup instance, so the one returned by the first pick is
        // still the fragment's window.
        assertTrue(calendar == DealCheckFragment.getCalendarWindow(
                (DealCheckFragment) deal.getSupportFragmentManager().findFragmentById(R.id.fragment_content)));

        // Clicking the top-up row opens DetailCheckActivity with type "1".
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(deal).getNextStartedActivity();
        assertEquals(DetailCheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        DetailCheckActivity detail = Robolectric.buildActivity(DetailCheckActivity.class, next).setup().get();
        ListView entries = (ListView) detail.findViewById(R.id.bich_order_listview);
        // The detail list also pages at 10, so the eleventh top-up only comes with the next page.
        assertTrue(rows(entries, 10));
        // Scrolling to the end asks for the next page.
        entries.setSelection(entries.getAdapter().getCount() - 1);
        // Measuring and laying out at 480×800 gives the list real child views, so the selection at
        // its last item is laid out as a scroll to the end.
        entries.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        entries.layout(0, 0, 480, 800);
        // The page is asked for 500 ms on; CommonUtils.isFastDoubleClick reads the wall clock, which idling does not move.
        Thread.sleep(600);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(rows(entries, 11));
        // Each row is a single 1-yuan top-up, shown as +100.
        assertEquals("+100", text(entries.getAdapter().getView(0, null, entries), R.id.common_amount));
    }

    private static CalendarPopupWindow pickDate(DealCheckActivity deal, int dateView, int year, int month, int day) {
        // Clicking a date field shows the fragment's calendar popup; the date is set on its picker
        // and then confirmed with calendar_ok.
        deal.findViewById(dateView).performClick();
        DealCheckFragment fragment = (DealCheckFragment) deal.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        CalendarPopupWindow calendar = DealCheckFragment.getCalendarWindow(fragment);
        assertTrue(calendar.isShowing());
        ((DatePicker) calendar.getContentView().findViewById(R.id.calendar_picker)).updateDate(year, month, day);
        calendar.getContentView().findViewById(R.id.calendar_ok).performClick();
        return calendar;
    }

    @Test
    public void statementScreenShowsOrdersAndSpendingInTwoTabs() throws Exception {
        AccountTestSupport.registerNew(server);
        paidTopUps(1);
        BalanceStatementActivity statement = Robolectric.buildActivity(BalanceStatementActivity.class,
                new Intent().putExtra("sign", true)).setup().get();
        ViewPager pager = (ViewPager) statement.findViewById(R.id.pager);
        View tabs = statement.findViewById(R.id.tabView);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((android.view.ViewGroup) tabs).getChildAt(1).isSelected());
        // Both tab lists load at once: one spending row and one order row.
        assertTrue(rows((ListView) statement.findViewById(R.id.listview), 1));
        assertTrue(rows((ListView) statement.findViewById(R.id.bich_order_listview), 1));

        ((android.view.ViewGroup) tabs).getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(((android.view.ViewGroup) tabs).getChildAt(1).isSelected());
    }

    @Test
    public void donationListAndTotals() throws Exception {
        // Reads the server's own donation data for book 1, which the screen's list and totals are
        // compared with.
        JSONObject book = call("/book/donate/1?pageSize=10", null);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent().putExtra("bookId", 1)).setup().get();
        ListView list = (ListView) more.findViewById(R.id.listView);
        // The list is only counted after the loading layout hides.
        assertTrue(AppTestSupport.waitFor(() -> more.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE));
        assertTrue(rows(list, book.getJSONArray("donatelist").length()));
        // text searches the list's own views, where these total fields sit.
        assertEquals(book.getString("totalSupport"), text(list, R.id.tv_total_support));
        assertEquals(book.getString("monthMonthly"), text(list, R.id.tv_monthly_ticket));
        assertEquals(book.getString("totalDonate"), text(list, R.id.tv_donate));
    }

    @Test
    public void giveAGiftNeedsLoginAndEnoughBalance() throws Exception {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent().putExtra("bookId", 2)).setup().get();
        ListView list = (ListView) more.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> more.findViewById(R.id.loading_layout).getVisibility() != View.VISIBLE));
        // The app is not logged in here, so the gift button starts UserLoginActivity for result
        // with dType 26.
        more.findViewById(R.id.btn_donate_1).performClick();
        ShadowLooper.idleMainLooper();
        Intent login = shadowOf(more).getNextStartedActivityForResult().intent;
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(26, login.getIntExtra("dType", 0));

        // The login screen answers with the balance and the gift asked for.
        AccountTestSupport.registerNew(server);
        // Registering first makes the app logged in, matching this faked result: code 1 with a
        // balance of 0 and dType 26, as UserLoginActivity returns them.
        shadowOf(more).receiveResult(login, 1, new Intent().putExtra("money", 0).putExtra("dType", 26));
        assertTrue(AppTestSupport.waitFor(() -> more.getSupportFragmentManager().findFragmentByTag("add") != null));
        View dialog = ((DialogFragment) more.getSupportFragmentManager().findFragmentByTag("add")).getView();
        // btn_1 picks the gift before the donate click.
        dialog.findViewById(R.id.btn_1).performClick();
        dialog.findViewById(R.id.btn_do_donate).performClick();
        assertTrue(toastSays("余额不足，请充值"));

        // One paid 100-coin top-up is exactly the gift's cost, so the balance ends at 0.
        paidTopUps(1);
        dialog.findViewById(R.id.btn_do_donate).performClick();
        assertTrue(toastSays("打赏成功"));
        assertEquals(0, server.balance(userId()));
        // The first data row after the headers is the new gift, shown under the logged-in name
        // with a count of "x 1".
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(ConfigService.getStringValue("userName"), text(first, R.id.userName));
        assertEquals("x 1", text(first, R.id.count));

        // The spending history lists the gift under its own name, and its detail lists it.
        DealCheckActivity deal = Robolectric.buildActivity(DealCheckActivity.class).setup().get();
        ListView spending = (ListView) deal.findViewById(R.id.listview);
        // Two spending rows now: the top-ups and, at position 1, the gift.
        assertTrue(rows(spending, 2));
        View gift = spending.getAdapter().getView(1, null, spending);
        assertEquals("打赏", text(gift, R.id.type));
        Thread.sleep(400); // a user's tap comes later than isFastDoubleClick's 300 ms (wall clock)
        spending.performItemClick(gift, 1, 0);
        DetailCheckActivity detail = Robolectric.buildActivity(DetailCheckActivity.class,
                shadowOf(deal).getNextStartedActivity()).setup().get();
        // The detail title comes from the gift's type.
        assertEquals("打赏", detail.getTitle().toString());
        assertTrue(rows((ListView) detail.findViewById(R.id.bich_order_listview), 1));
    }

    @Test
    public void voteAndGiveAMonthlyTicket() throws Exception {
        AccountTestSupport.loginAs("reader@example.com", "secret1");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent().putExtra("bookId", 3)).setup().get();
        ListView list = (ListView) more.findViewById(R.id.listView);
        // The total is empty until the book's data arrives, so the numbers are parsed only after
        // this wait.
        assertTrue(AppTestSupport.waitFor(() -> !text(list, R.id.tv_total_support).isEmpty()));
        int support = Integer.parseInt(text(list, R.id.tv_total_support));
        int monthly = Integer.parseInt(text(list, R.id.tv_monthly_ticket));
        more.findViewById(R.id.btn_vote).performClick();
        assertTrue(toastSays("投票成功"));
        // A vote raises the total at once, while the monthly-ticket count is waited for.
        assertEquals(String.valueOf(support + 1), text(list, R.id.tv_total_support));
        more.findViewById(R.id.btn_monthly_ticket).performClick();
        assertTrue(AppTestSupport.waitFor(() -> String.valueOf(monthly + 1).equals(text(list, R.id.tv_monthly_ticket))));
    }
}
