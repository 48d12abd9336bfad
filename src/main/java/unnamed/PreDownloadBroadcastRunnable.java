/*
 * Sends a broadcast with the action intent_filter_pre_download and no extras; as a Runnable, it
 * can be posted to a handler to send later.
 */
package unnamed;

import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;

public class PreDownloadBroadcastRunnable implements Runnable{
    final ReaderApplication application;

    public PreDownloadBroadcastRunnable(ReaderApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction("intent_filter_pre_download");
        application.sendBroadcast(intent);
    }
}
