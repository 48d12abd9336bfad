package com.solviro.reader;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.server.ReaderServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared by the tests: the server stand-in, on the loopback port that the build reserves and
 * passes in "reader.server.url" (the app's Constants read it when they load), and the wait for
 * replies of the app's background requests.
 */
public class AppTestSupport {

    private static ReaderServer server;

    /** Call from @BeforeClass. */
    public static synchronized ReaderServer startServer() {
        if (server == null) {
            String url = System.getProperty("reader.server.url");
            server = ReaderServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        }
        return server;
    }

    /**
     * Robolectric answers bindService with no binder of its own: hand it the binder of a created
     * ShelfCheckService, as the system would.
     */
    public static ShelfCheckService provideShelfCheckService() {
        ReaderApplication app = ReaderApplication.getInstance();
        ShelfCheckService service = Robolectric.buildService(ShelfCheckService.class).create().get();
        Intent intent = new Intent(app, ShelfCheckService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShelfCheckService.class), service.onBind(intent));
        return service;
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    public static boolean waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public interface Condition {
        boolean holds();
    }

    /** Waits for the next started activity of the given class (others started before it are passed over). */
    public static Intent next(Activity from, Class<?> type) throws InterruptedException {
        final Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> {
            Intent i = Shadows.shadowOf(from).getNextStartedActivity();
            if (i != null && type.getName().equals(i.getComponent().getClassName())) {
                started[0] = i;
            }
            return started[0] != null;
        }));
        return started[0];
    }

    /** The shelf's book view showing that name, or null. */
    public static View shown(RecyclerView books, String name) {
        for (int i = 0; i < books.getChildCount(); i++) {
            TextView title = (TextView) books.getChildAt(i).findViewById(R.id.book_name);
            if (title != null && name.equals(title.getText().toString())) {
                return books.getChildAt(i);
            }
        }
        return null;
    }

    /** Draws the activity's window into target/screen-NAME.png. */
    public static File saveScreen(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = 480;
        int height = 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", "screen-" + name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /** Logs reader@example.com in as the login screen does. */
    public static void login() throws InterruptedException {
        login("reader@example.com", "secret1");
    }

    public static void login(String email, String password) throws InterruptedException {
        final Message[] reply = new Message[1];
        Map<String, Object> params = new HashMap<String, Object>();
        RSACodeHelper rsa = new RSACodeHelper();
        rsa.initKey();
        params.put("email", rsa.encrypt(email));
        params.put("password", rsa.encrypt(password));
        new LoginSyncThread(new Handler(msg -> {
            reply[0] = Message.obtain(msg);
            return true;
        }), "/accounts/login/encode", 9, params).execute(EnumMethodType.POST);
        assertTrue(AppTestSupport.waitFor(() -> reply[0] != null));
        JSONObject json = JsonUtil.getJSONObject((String) reply[0].obj);
        assertTrue(JsonUtil.getBoolean(json, "result"));
        ConfigService.saveValue("visiterLogin", false);
        ReaderApplication.getInstance().setVisitor(false);
        ReaderApplication.getInstance().login(json);
        ShadowLooper.idleMainLooper();
    }
}
