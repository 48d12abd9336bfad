/*
 * Downloads a record from url into directory on an AsyncTask background thread and hands the local
 * path to the AsyncListener on the main thread. The name comes from RecordManager.getNameFromUri
 * and is kept in the public fileName so PlayRecordAsyncListener can compare it with the current
 * file. The manager's downloading flag is set as the download starts and cleared after the result
 * is delivered or on cancellation. The result is the file path on success and null on any failure.
 */
package unnamed;

import android.os.AsyncTask;

import com.solviro.reader.util.RecordManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RecordDownloadTask extends  AsyncTask<Void, Void, String> 
{
	 final RecordManager manager;
          private String url ;
          private String directory ;
          private RecordManager.AsyncListener listener ;
          public String fileName ;
          private HttpURLConnection connection ;

          public RecordDownloadTask(RecordManager aManager,String aurl, String adirectory, RecordManager.AsyncListener alistener)
          {
	    manager=aManager;
	    url=aurl;
	    directory=adirectory;
	    listener=alistener;
          }

          @Override
          protected String doInBackground(Void[] aparams)
          {
	    return   download(aparams);
          }

          protected String download(Void[] params)
          {
            URL url1 = null;
            FileOutputStream fos = null;
            InputStream is = null;
            boolean completed = false;

            // fileName is set before any network work, so it is present even when the download
            // later fails.
            this.fileName = this.manager.getNameFromUri(this.url);
            // A directory "dir" and a name "x.amr" give the path "dir/x.amr".
            String path = this.directory + "/" + this.fileName;
         RecordManager.setDownloading(manager,true);
            try {
              // random query parameter avoids cached responses
              url1 = new URL(this.url + "?_=" + (int)(Math.random() * 100000.0D));
              this.connection = ((HttpURLConnection)url1.openConnection());
              this.connection.connect();

              is = this.connection.getInputStream();

              File file = new File(path);
              if (file.exists()) {
                file.delete();
              }
              file.createNewFile();
              fos = new FileOutputStream(file);

              // The body is copied in 1 KB chunks until read returns -1 at end of stream.
              byte[] buffer = new byte[1024];
              int len = -1;
              while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
              }
              fos.flush();
              // completed becomes true only after every byte is written and flushed; the finally
              // block decides the result from it.
              completed = true;
            } catch (MalformedURLException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            } finally {
              // Errors while closing the input stream are only logged and do not change the
              // result.
              try {
                if (is != null) {
                  is.close();
                }
              } catch (IOException e) {
                e.printStackTrace();
              }
              // The connection is disconnected on success and on failure alike.
              if (this.connection != null) {
                this.connection.disconnect();
              }
              // the path is returned only when the whole body was written and the file could be closed
              try {
                fos.close();
                if (completed) {
                  return path;
                }
                // a partial file would be played later as if it were whole
                new File(path).delete();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            return null;
          }

          protected void notifyResult(String result)
          {
            // The listener gets the path or null while the downloading flag is still true; the
            // flag is cleared only after onComplete returns.
            super.onPostExecute(result);
            this.listener.onComplete(result);
         RecordManager.setDownloading(manager,false);
          }

          @Override
          protected void onCancelled() {
            super.onCancelled();
         RecordManager.setDownloading(manager,false);
           if (connection != null) {
             connection.disconnect();
           }
          }

          @Override
          protected void onPostExecute(String result)
          {
           this.notifyResult(result);
          }
}
