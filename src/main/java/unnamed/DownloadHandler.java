package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solviro.reader.util.FileDownloadManager;

import java.io.File;

/**
 * Brings the download thread's news to the main thread and hands it to the manager's callbacks.
 */
public class DownloadHandler extends Handler {
    public static final int WHAT_PROGRESS = 1;
    public static final int WHAT_SUCCESS = 2;
    public static final int WHAT_FAIL = 3;

    final FileDownloadManager manager;

    public DownloadHandler(FileDownloadManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_PROGRESS:
                long total = FileDownloadManager.getTotalLength(manager);
                long done = FileDownloadManager.getDownloadedLength(manager);
                manager.onDownloadProgressChanged(total, done, total > 0 ? (int) (done * 100 / total) : 0);
                break;
            case WHAT_SUCCESS:
                manager.onDownloadSuccess((File) msg.obj);
                break;
            case WHAT_FAIL:
                manager.onDownloadFail((Exception) msg.obj);
                break;
            default:
                break;
        }
    }
}
