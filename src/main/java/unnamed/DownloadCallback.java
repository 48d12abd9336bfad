package unnamed;

import android.os.Handler;

import com.solviro.reader.util.FileDownloadManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the downloaded body to the manager's folder under its file name, reporting progress
 * after each block, then success with the file, or failure.
 */
public class DownloadCallback implements Callback {
    final FileDownloadManager manager;

    public DownloadCallback(FileDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        Handler handler = FileDownloadManager.getHandler(manager);
        handler.sendMessage(handler.obtainMessage(DownloadHandler.WHAT_FAIL, e));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        Handler handler = FileDownloadManager.getHandler(manager);
        if (!response.isSuccessful()) {
            response.body().close();
            onFailure(response.request(), new IOException("HTTP " + response.code()));
            return;
        }
        File dir = manager.filePath != null ? manager.filePath : new File(manager.stringPath);
        File file = new File(dir, manager.fileName);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            dir.mkdirs();
            FileDownloadManager.setTotalLength(manager, response.body().contentLength());
            FileDownloadManager.setDownloadedLength(manager, 0);
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                FileDownloadManager.setDownloadedLength(manager, done);
                handler.sendEmptyMessage(DownloadHandler.WHAT_PROGRESS);
            }
            out.flush();
            handler.sendMessage(handler.obtainMessage(DownloadHandler.WHAT_SUCCESS, file));
        } catch (IOException e) {
            handler.sendMessage(handler.obtainMessage(DownloadHandler.WHAT_FAIL, e));
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
