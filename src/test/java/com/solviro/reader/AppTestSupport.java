package com.solviro.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solviro.server.ReaderServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shared by the tests: one server stand-in per test class loader, started before the app reads
 * its address, and the wait for replies of the app's background requests.
 */
public class AppTestSupport {

    private static ReaderServer server;

    /** Call from @BeforeClass: the app's Constants read "reader.server.url" once, when they load. */
    public static synchronized ReaderServer startServer() {
        if (server == null) {
            server = ReaderServer.start(0);
            System.setProperty("reader.server.url", server.url());
        }
        return server;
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
