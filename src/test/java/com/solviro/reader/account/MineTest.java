/*
 * Covers the account tab that HomeActivity shows after a click on home_tab_mine, the dialogs it
 * opens for renaming, changing the password and binding a phone, the avatar upload through gallery
 * and crop, its links to other screens, and a server-ended session as MoneyActivity sees it. Each
 * test logs in first, either as a fresh account from registerNew or as a fixed server account
 * through loginAs, and only then opens the tab, so the tab reads a logged-in state. Results are
 * checked both on screen and at the server, through a /userinfo request, a new login or a fetch of
 * the uploaded file.
 */
package com.solviro.reader.account;

import static com.solviro.reader.account.AccountTestSupport.toastSays;
import static com.solviro.reader.account.AccountTestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.server.ReaderServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The account tab (SNDreamMineFragment in HomeActivity), the user info screens and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Started once for the class by startServer and shared by all tests.
     */
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    private static String text(Activity activity, int id) {
        // Throws NullPointerException if id is not in the activity's views, and ClassCastException
        // if that view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** HomeActivity (its shelf check service bound as the system binds it) on the account tab. */
    private static HomeActivity openAccountTab() {
        // The service is provided before the build, because setup creates and resumes HomeActivity
        // at once.
        AppTestSupport.provideShelfCheckService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_mine).performClick();
        return home;
    }

    private static Dialog clickForDialog(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns whatever dialog is latest, so callers rely on the click having opened its dialog
        // right away.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void accountTabShowsNameAndBalancesAfterLogin() throws Exception {
        String mobile = AccountTestSupport.registerNew(server);
        // Creates one order of amount 3, sent as a POST with no pairs; paying it below gives a
        // balance of 300 coins, at 100 coins per yuan.
        AccountTestSupport.call("/accounts/alipay4client?amount=3", AccountTestSupport.params());
        int userId = ReaderApplication.getInstance().getUserId();
        // get(0) is the only order, since the account is new.
        assertTrue(server.payOrder(server.orderIds(userId).get(0)));
        HomeActivity home = openAccountTab();
        // The default name is the two-character prefix plus the mobile's last four digits, e.g.
        // 13912345678 gives a name ending in 5678.
        assertEquals("书友" + mobile.substring(7), text(home, R.id.user_name_text));
        // The balance arrives after the tab shows, hence the wait; the monthly count stays 0.
        assertTrue(AppTestSupport.waitFor(() -> "300".equals(text(home, R.id.mine_product_money_tv))));
        assertEquals("0", text(home, R.id.mine_product_monthly_tv));
        // An account registered by mobile shows the password item and hides the bind-phone item;
        // bindAPhoneWithAnSmsCode checks the phone-less case.
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_password_item).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mine_bind_phone_item).getVisibility());
    }

    @Test
    public void renameFromTheAccountTab() throws Exception {
        AccountTestSupport.registerNew(server);
        HomeActivity home = openAccountTab();
        Dialog dialog = clickForDialog(home, R.id.mine_rename_item);
        // The name input belongs to the dialog's window, not to home, so it is found through the
        // dialog's decor view.
        type(dialog.getWindow().getDecorView(), R.id.name_input, "新名字");
        dialog.findViewById(R.id.dialog_setting_ok).performClick();
        assertTrue(toastSays("昵称修改成功"));
        assertEquals("新名字", text(home, R.id.user_name_text));
        // Reading the name back from /userinfo shows the rename reached the server.
        assertEquals("新名字", AccountTestSupport.call("/userinfo", null).getString("name"));
    }

    @Test
    public void uploadANewAvatarPickedFromTheGallery() throws Exception {
        AccountTestSupport.registerNew(server);
        HomeActivity home = openAccountTab();
        home.findViewById(R.id.user_avatar).performClick();
        // A small byte array used as both the picked and the cropped file; the fetch below must
        // return it byte for byte.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        AccountTestSupport.pickAndCrop(home, image);
        assertTrue(toastSays("设置头像成功"));
        String icon = ConfigService.getStringValue("userIcon");
        // The stored icon is a path relative to the server, /u/<userId>.jpg, e.g. /u/5.jpg for
        // user 5.
        assertEquals("/u/" + ReaderApplication.getInstance().getUserId() + ".jpg", icon);
        assertArrayEquals(image, AccountTestSupport.fetch(server.url() + icon));
    }

    @Test
    public void changePasswordFromTheAccountTab() throws Exception {
        String mobile = AccountTestSupport.registerNew(server);
        HomeActivity home = openAccountTab();
        Dialog dialog = clickForDialog(home, R.id.mine_password_item);
        View root = dialog.getWindow().getDecorView();
        type(root, R.id.dialog_change_password_old, AccountTestSupport.PASSWORD);
        type(root, R.id.dialog_change_password_new, "changed1");
        // The confirm value differs from the new one, so the first OK must be refused with the
        // mismatch toast.
        type(root, R.id.dialog_change_password_confirm, "changed2");
        dialog.findViewById(R.id.dialog_setting_ok).performClick();
        assertTrue(toastSays("两次新密码输入不一致"));
        type(root, R.id.dialog_change_password_confirm, "changed1");
        dialog.findViewById(R.id.dialog_setting_ok).performClick();
        assertTrue(toastSays("密码修改成功"));
        // The new session stays the app's, and the new password logs in.
        assertTrue(AccountTestSupport.call("/userinfo", null).getBoolean("result"));
        assertTrue(AccountTestSupport.loginAs(mobile, "changed1").getBoolean("result"));
    }

    @Test
    public void bindAPhoneWithAnSmsCode() throws Exception {
        AccountTestSupport.loginAs("writer@example.com", "secret2"); // an account with no phone
        HomeActivity home = openAccountTab();
        Dialog dialog = clickForDialog(home, R.id.mine_bind_phone_item);
        View root = dialog.getWindow().getDecorView();
        String mobile = AccountTestSupport.newMobile();
        type(root, R.id.dialog_bind_number, mobile);
        dialog.findViewById(R.id.dialog_bind_getcode).performClick();
        assertTrue(AppTestSupport.waitFor(() -> server.lastSmsCode(mobile) != null));
        type(root, R.id.dialog_bind_code, server.lastSmsCode(mobile));
        type(root, R.id.dialog_bind_password, "secret2"); // kept, for the other tests that log in as writer
        dialog.findViewById(R.id.dialog_setting_ok).performClick();
        assertTrue(toastSays("手机绑定成功成功"));
        // After binding, the tab swaps the bind item for the password item, the same layout a
        // mobile-registered account shows.
        assertEquals(View.GONE, home.findViewById(R.id.mine_bind_phone_item).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_password_item).getVisibility());
        // The bound mobile now logs in with the password given in the dialog.
        assertTrue(AccountTestSupport.loginAs(mobile, "secret2").getBoolean("result"));
    }

    @Test
    public void accountTabOpensHistoryFeedbackHelpTopUpAndSettings() throws Exception {
        AccountTestSupport.loginAs("reader@example.com", "secret1");
        HomeActivity home = openAccountTab();
        // items and screens are parallel arrays: clicking items[i] must start the class named
        // screens[i] under com.solviro.reader.activity.
        int[] items = {R.id.mine_book_history_item, R.id.mine_feedback_item, R.id.mine_help_item,
                R.id.mine_money_item, R.id.mine_config_item};
        String[] screens = {"bookhistory.BookHistoryActivity", "setting.FeedbackActivity", "setting.FAQActivity",
                "setting.MoneyActivity", "setting.ConfigActivity"};
        // Clearing first drops any activity started while the tab opened, so each
        // getNextStartedActivity returns the one from that click.
        shadowOf(home).clearNextStartedActivities();
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            assertEquals("com.solviro.reader.activity." + screens[i],
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logOutWhenTheServerEndedTheSession() throws Exception {
        AccountTestSupport.registerNew(server);
        // The server ends this user's session; the next screen that asks the server sees the ended
        // session.
        server.forceLogout(ReaderApplication.getInstance().getUserId());
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        // MoneyActivity, on seeing the ended session, finishes, logs the app out and starts
        // UserLoginActivity.
        assertTrue(AppTestSupport.waitFor(money::isFinishing));
        assertFalse(ReaderApplication.getInstance().userIsLogin());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
    }
}
