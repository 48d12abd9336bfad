/*
 * Checks StringSyncThread's fallback when a request cannot connect: the handler must still receive
 * the body cached for that URL, though the cache file is two hours old. The URL points at a
 * loopback port that was bound and closed, so the connection is refused. The reply is collected
 * through a main-looper Handler and polled with AppTestSupport.waitFor.
 */
package com.solviro.reader.common.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.solviro.reader.AppTestSupport;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.util.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class StringSyncThreadTest {

    @Test
    public void aFailedRequestAnswersWithTheCachedBodyHoweverOld() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String url = "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort() + "/book/1";
        closed.close(); // nothing answers there
        StringHelper.saveCacheString("{\"result\":true}", url);
        // The cache file sits under the cache path's "strings" folder, named by the MD5 of the
        // URL. Moving its modification time back two hours makes the cached body old.
        new File(new File(ReaderApplication.getInstance().getCachePath(), "strings"), MD5.MD5(url))
                .setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);

        final String[] body = new String[1];
        new StringSyncThread(new Handler(Looper.getMainLooper(), msg -> {
            body[0] = (String) msg.obj;
            return true;
        }), url, 1, true).execute();
        assertTrue(AppTestSupport.waitFor(() -> body[0] != null));
        assertEquals("{\"result\":true}", body[0]);
    }
}
