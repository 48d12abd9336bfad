/*
 * Drives the account-settings screens under Robolectric against a ReaderServer started once for
 * the class, and checks both what the screen shows and what the server now holds. Most tests begin
 * by registering a new account through AccountTestSupport.registerNew, while the email test logs
 * in with fixed credentials instead. Each test works through real clicks and typed text.
 * Asynchronous work is awaited with AppTestSupport.waitFor or by idling the main looper, and
 * started screens are checked through the shadow's next-started intent.
 */
package com.solviro.reader.account;

import static com.solviro.reader.account.AccountTestSupport.toastSays;
import static com.solviro.reader.account.AccountTestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.activity.userinfo.UserInfoActivity;
import com.solviro.reader.activity.validemail.ChangeEmailActivity;
import com.solviro.reader.activity.validemail.ValidemailActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.server.ReaderServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The user info screens: user info, password, bind phone, email check. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * Shared by every test in the class; set once in startServer and used to register accounts and
     * to read back sent SMS codes.
     */
    private static ReaderServer server;

    /**
     * Runs once before any test, so all tests in the class talk to the same server instance.
     */
    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startServer();
    }

    /**
     * The view with this id must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void userInfoScreenRenames() throws Exception {
        AccountTestSupport.registerNew(server);
        // setup() drives the activity through create, start and resume, so its views are laid out
        // before the first click.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The password row must be visible here because the test clicks it at the end.
        assertEquals(View.VISIBLE, info.findViewById(R.id.password).getVisibility());
        info.findViewById(R.id.username).performClick();
        // The rename dialog is added under the tag "modify" asynchronously, so the test polls for
        // the fragment before reading its view.
        AppTestSupport.waitFor(() -> info.getSupportFragmentManager().findFragmentByTag("modify") != null);
        View dialog = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("modify")).getView();
        type(dialog, R.id.name_input, "信息页改名");
        dialog.findViewById(R.id.btn_ok).performClick();
        // The success toast is checked before the header text, which must then show the new name.
        assertTrue(toastSays("昵称修改成功"));
        assertEquals("信息页改名", text(info, R.id.username_text));
        info.findViewById(R.id.password).performClick();
        // getNextStartedActivity removes the recorded intent, so a second call would return the
        // next launch, not this one.
        assertEquals(PasswordActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userInfoScreenUploadsANewAvatarAndLoadsIt() throws Exception {
        AccountTestSupport.registerNew(server);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.avatar).performClick();
        // The exact same bytes must come back from the image server after the pick-and-crop
        // upload.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 5, 6, 7, (byte) 0xFF, (byte) 0xD9};
        AccountTestSupport.pickAndCrop(info, image);
        assertTrue(toastSays("设置头像成功"));
        // the address that the screen keeps and loads
        assertArrayEquals(image, AccountTestSupport.fetch(Constants.IMG_SERVER_DOMAIN + ConfigService.getStringValue("userIcon")));
    }

    @Test
    public void photoDialogRestoredAfterRotationClosesOnAlbum() throws Exception {
        AccountTestSupport.registerNew(server);
        // Keeps the controller rather than the activity so the screen can be recreated, as a
        // rotation would do.
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        screen.get().findViewById(R.id.avatar).performClick();
        // Lets the dialog transaction commit before recreating, so the "photo" fragment is in the
        // saved state.
        ShadowLooper.idleMainLooper();
        // recreate() builds a new activity instance, and the restored dialog must be looked up in
        // that instance's fragment manager.
        UserInfoActivity info = screen.recreate().get();
        DialogFragment photo = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("photo");
        photo.getView().findViewById(R.id.album_set).performClick();
        // Dismissal is posted to the main looper, so it has to run before the fragment can be
        // gone.
        ShadowLooper.idleMainLooper();
        assertNull(info.getSupportFragmentManager().findFragmentByTag("photo"));
    }

    @Test
    public void passwordScreenChangesThePassword() throws Exception {
        String mobile = AccountTestSupport.registerNew(server);
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // The decor view is used as the root so type() can reach every input in the window.
        View root = screen.getWindow().getDecorView();
        // A wrong old password comes first: it must produce the error toast and leave the screen
        // open for the retry.
        type(root, R.id.old_pwd_input, "wrong99");
        type(root, R.id.new_pwd_input, "screen12");
        type(root, R.id.confirm_pwd_input, "screen12");
        screen.findViewById(R.id.modify_pwd_button).performClick();
        assertTrue(toastSays("原密码错误"));
        // Only the old password is retyped; the new and confirm fields still hold "screen12".
        type(root, R.id.old_pwd_input, AccountTestSupport.PASSWORD);
        screen.findViewById(R.id.modify_pwd_button).performClick();
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        // Logging in with the new password proves the change reached the server, not just the
        // screen.
        assertTrue(AccountTestSupport.loginAs(mobile, "screen12").getBoolean("result"));
    }

    @Test
    public void bindPhoneScreenBindsWithAnSmsCode() throws Exception {
        AccountTestSupport.registerNew(server);
        // Clears the stored phone flag so the screen acts as it would for an account with no
        // phone.
        ConfigService.saveValue("phoneNum", false); // as an account with no phone has it
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        String mobile = AccountTestSupport.newMobile();
        type(root, R.id.phone_input, mobile);
        screen.findViewById(R.id.submit_button).performClick();
        // Submitting before a code has been requested must leave the submit button disabled.
        assertFalse(screen.findViewById(R.id.submit_button).isEnabled());
        screen.findViewById(R.id.send_code_button).performClick();
        // Submit becomes enabled only once the send-code request has finished.
        assertTrue(AppTestSupport.waitFor(() -> screen.findViewById(R.id.submit_button).isEnabled()));
        // Uses the code the server recorded for this number, so the bind request matches what was
        // sent.
        type(root, R.id.code_input, server.lastSmsCode(mobile));
        type(root, R.id.password_input, "bound456");
        screen.findViewById(R.id.submit_button).performClick();
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        // RESULT_OK is the result the caller receives once binding succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(ReaderApplication.getInstance().isBindedMobile());
        assertTrue(AccountTestSupport.loginAs(mobile, "bound456").getBoolean("result"));
    }

    @Test
    public void validEmailScreenSendsTheMailAndOpensChangeEmail() throws Exception {
        AccountTestSupport.loginAs("reader@example.com", "secret1");
        ValidemailActivity screen = Robolectric.buildActivity(ValidemailActivity.class).setup().get();
        screen.findViewById(R.id.sure_btn).performClick();
        // syncThread is an AsyncTask field on the screen; waiting for FINISHED makes sure the mail
        // request has completed before the next button is pressed.
        assertTrue(AppTestSupport.waitFor(() -> screen.syncThread.getStatus() == android.os.AsyncTask.Status.FINISHED));
        screen.findViewById(R.id.pld_btn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeEmailActivity.class.getName(), next.getComponent().getClassName());
        // Starting the change-email screen with the exact intent it was given checks that it sets
        // up from those extras without throwing.
        Robolectric.buildActivity(ChangeEmailActivity.class, next).setup();
    }
}
