package com.solviro.reader.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Logging in through the login screen, requests as the app sends them, and waits on the screens. */
class MiscTestSupport {

    /** Logs in as the server's reader@example.com (user 1) on the login screen. */
    static void login() throws Exception {
        login("reader@example.com", "secret1");
    }

    static void login(String account, String password) throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        text(login, R.id.accountInput, account);
        text(login, R.id.passwordInput, password);
        login.findViewById(R.id.submitLayout).performClick();
        assertTrue(waitFor(login::isFinishing));
    }

    /** As AppTestSupport.waitFor, with the main looper's clock moving on, so delayed posts run too. */
    static boolean waitFor(AppTestSupport.Condition condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.holds()) {
                return true;
            }
        }
        return false;
    }

    /** One request through the app's request class (its cookies); the reply as JSON. */
    static JSONObject call(String path, Object... pairs) throws Exception {
        final String[] reply = {null};
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        Handler handler = new Handler(Looper.getMainLooper(), (Message msg) -> {
            reply[0] = String.valueOf(msg.obj);
            return true;
        });
        new StringSyncThread(handler, path, params).execute(pairs.length == 0 ? EnumMethodType.GET : EnumMethodType.POST);
        assertTrue(waitFor(() -> reply[0] != null));
        return new JSONObject(reply[0]);
    }

    static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean toastSays(String text) throws InterruptedException {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity that from started next, which must be of the given class, set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
