/*
 * Exercises UserLoginActivity end to end against a local ReaderServer: password login by email and
 * by mobile, registration with an SMS code, sending a code after a cancelled login, the
 * forgotten-password screen, and the third-party buttons. Each test opens a fresh login screen
 * through open, fills inputs by view id with AccountTestSupport.type and clicks, then checks
 * toasts, the finishing state, the activity result and ReaderApplication's login state. Registered
 * mobiles and sent codes live in the shared server, and the app's login state is process-wide, so
 * tests log out before reusing a logged-out screen.
 */
package com.solviro.reader.account;

import static com.solviro.reader.account.AccountTestSupport.toastSays;
import static com.solviro.reader.account.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.PasswordForgetActivity;
import com.solviro.reader.activity.setting.user.SNDreamLoginFragment;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.server.ReaderServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The login screen: password login, registration, forgotten password, third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Started once for the class by startServer and shared by all tests.
     */
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    private static UserLoginActivity open() {
        // The dType extra, 27 here, comes back in the result intent after a successful login, as
        // logInWithEmailOrMobileAndPassword checks.
        return Robolectric.buildActivity(UserLoginActivity.class, new Intent().putExtra("dType", 27)).setup().get();
    }

    private static void submit(UserLoginActivity login, String account, String password) {
        // Fields are found through the window's decor view, and the click on submitLayout sends
        // whatever they hold.
        type(login.getWindow().getDecorView(), R.id.accountInput, account);
        type(login.getWindow().getDecorView(), R.id.passwordInput, password);
        login.findViewById(R.id.submitLayout).performClick();
    }

    @Test
    public void logInWithEmailOrMobileAndPassword() throws Exception {
        UserLoginActivity login = open();
        // Each bad entry (empty account, empty password, wrong password) is checked in turn
        // against its own toast.
        submit(login, "", "secret1");
        assertTrue(toastSays(login.getString(R.string.account_contentemptytips)));
        submit(login, "reader@example.com", "");
        assertTrue(toastSays(login.getString(R.string.password_contentemptytips)));
        submit(login, "reader@example.com", "wrong1");
        assertTrue(toastSays("密码错误"));
        // The wrong-password attempt must leave the app logged out.
        assertFalse(ReaderApplication.getInstance().userIsLogin());

        submit(login, "reader@example.com", "secret1");
        assertTrue(AppTestSupport.waitFor(login::isFinishing));
        ShadowActivity shadow = shadowOf(login);
        // A successful login finishes with result code 1 and puts the balance (50 for this server
        // account) and the dType given by open into the result intent.
        assertEquals(1, shadow.getResultCode());
        assertEquals(50, shadow.getResultIntent().getIntExtra("money", 0));
        assertEquals(27, shadow.getResultIntent().getIntExtra("dType", 0));
        assertEquals(1, ReaderApplication.getInstance().getUserId());

        // Logging out first means the mobile login starts from a logged-out app.
        ReaderApplication.getInstance().logout();
        UserLoginActivity byMobile = open();
        submit(byMobile, "13800000001", "secret1");
        assertTrue(AppTestSupport.waitFor(byMobile::isFinishing));
        assertEquals(1, ReaderApplication.getInstance().getUserId());
    }

    @Test
    public void registerWithMobileSmsCodeAndPassword() throws Exception {
        UserLoginActivity login = open();
        View root = login.getWindow().getDecorView();
        // Choosing register mode shows hiddenView, which the code input needs.
        login.findViewById(R.id.registerModeRadio).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.hiddenView).getVisibility());
        String mobile = AccountTestSupport.newMobile();
        type(root, R.id.accountInput, mobile);
        login.findViewById(R.id.sendCodeButton).performClick();
        assertTrue(AppTestSupport.waitFor(() -> server.lastSmsCode(mobile) != null));
        // Waiting until the send button is unclickable shows the click was handled after the
        // server got the send.
        assertTrue(AppTestSupport.waitFor(() -> !login.findViewById(R.id.sendCodeButton).isClickable()));

        // Picks a code that differs from the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        type(root, R.id.codeInput, "000000".equals(server.lastSmsCode(mobile)) ? "111111" : "000000");
        type(root, R.id.passwordInput, "secret9");
        login.findViewById(R.id.submitLayout).performClick();
        assertTrue(toastSays("验证码错误"));

        type(root, R.id.codeInput, server.lastSmsCode(mobile));
        login.findViewById(R.id.submitLayout).performClick();
        assertTrue(toastSays("注册成功"));
        // Registration sets RESULT_CODE_REGISTER_PHONE as the activity result and leaves the app
        // logged in.
        assertEquals(SNDreamLoginFragment.RESULT_CODE_REGISTER_PHONE, shadowOf(login).getResultCode());
        // Below, substring(7) of the 11-digit mobile is its last four digits (13912345678 gives
        // 5678), and substring(2) drops the two-character prefix of the server's default name.
        assertTrue(ReaderApplication.getInstance().userIsLogin());
        // The new session is the app's: the server knows who asks.
        assertEquals(mobile.substring(7), AccountTestSupport.call("/userinfo", null).getString("name").substring(2));
    }

    @Test
    public void sendsTheSmsCodeAfterACancelledLogin() throws Exception {
        UserLoginActivity login = open();
        submit(login, "reader@example.com", "secret1");
        // Cancels the latest dialog, the one the login click opened; idling lets the cancel's
        // callbacks run before register mode is chosen.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.registerModeRadio).performClick();
        type(login.getWindow().getDecorView(), R.id.accountInput, AccountTestSupport.newMobile());
        login.findViewById(R.id.sendCodeButton).performClick();
        // Passes only if the send still goes out after the cancelled login, which the button
        // turning unclickable shows.
        assertTrue(AppTestSupport.waitFor(() -> !login.findViewById(R.id.sendCodeButton).isClickable()));
    }

    @Test
    public void forgotPasswordResetsItWithAnSmsCode() throws Exception {
        // A fresh account means the password reset does not touch the fixed accounts other tests
        // log in with; logging out makes the login screen open logged out.
        String mobile = AccountTestSupport.registerNew(server);
        ReaderApplication.getInstance().logout();
        UserLoginActivity login = open();
        login.findViewById(R.id.forgetPasswordText).performClick();
        // The forget link starts PasswordForgetActivity, which is built from that intent so any
        // extras it carries reach it.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PasswordForgetActivity.class.getName(), next.getComponent().getClassName());

        PasswordForgetActivity forget = Robolectric.buildActivity(PasswordForgetActivity.class, next).setup().get();
        View root = forget.getWindow().getDecorView();
        type(root, R.id.phone_input, mobile);
        forget.findViewById(R.id.send_code_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> server.lastSmsCode(mobile) != null));
        type(root, R.id.code_input, server.lastSmsCode(mobile));
        type(root, R.id.password_input, "newpass1");
        forget.findViewById(R.id.submit_button).performClick();
        // The reset screen finishes once the server accepts the new password.
        assertTrue(AppTestSupport.waitFor(forget::isFinishing));

        UserLoginActivity again = open();
        // The mobile with the new password must now log in.
        submit(again, mobile, "newpass1");
        assertTrue(AppTestSupport.waitFor(again::isFinishing));
        assertTrue(ReaderApplication.getInstance().userIsLogin());
    }

    @Test
    public void eachThirdPartySignInReachesItsStandInAndFails() throws Exception {
        UserLoginActivity login = open();
        // Each of the qq, sina and baidu buttons must end in a failure toast; sina's text comes
        // from resources, while the other two carry the reason after the failure prefix.
        login.findViewById(R.id.thirdpart_qq).performClick();
        assertTrue(toastSays("登录失败：QQ sign-in is not available"));
        login.findViewById(R.id.thirdpart_sina).performClick();
        assertTrue(toastSays(login.getString(R.string.weibo_auth_failed)));
        login.findViewById(R.id.thirdpart_baidu).performClick();
        assertTrue(toastSays("登录失败：Baidu sign-in is not available"));
        // WeChat answers through its entry activity, as the real client does.
        login.findViewById(R.id.thirdpart_weixin).performClick();
        // The weixin button only starts WXEntryActivity, so the app stays logged out and the login
        // screen stays open.
        assertEquals("com.solviro.reader.wxapi.WXEntryActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ReaderApplication.getInstance().userIsLogin());
        assertFalse(login.isFinishing());
    }
}
