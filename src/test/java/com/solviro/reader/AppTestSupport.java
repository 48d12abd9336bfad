package com.solviro.reader;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.server.ReaderServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
}
