/*
 * Uploads the manager's current recording as a multipart POST on an AsyncTask background thread,
 * with the audio file, its name, duration and text content. The listener's onExecute runs on the
 * main thread before the upload. onComplete then receives the response body, or null on any
 * failure. The manager's uploading flag is set when the background work begins and cleared after
 * onComplete.
 */
package unnamed;

import android.os.AsyncTask;

import com.solviro.reader.util.HttpMethodHelper;
import com.solviro.reader.util.RecordManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

 public class RecordUploadTask extends  AsyncTask<Void, Void, String> 
{
	 final RecordManager manager;
          public RecordManager.AsyncListener listener;
          public String content;
          public int bookId;
          public int chapterId;
          
          public RecordUploadTask(RecordManager amanager,int abookId, int achapterId, String acontent, RecordManager.AsyncListener listener)
          {
                  manager=amanager;
	    this.listener = listener;

	    chapterId = achapterId;
	    bookId = abookId;
	    content = acontent;

          }

          @Override
          protected void onPreExecute()
          {
            super.onPreExecute();
            listener.onExecute();
          }

          @Override
          protected String doInBackground(Void[] params)
          {
         return uploadInBackground(params);
          }

          protected String uploadInBackground(Void[] params)
          {
         // The flag is set on the background thread and cleared in notifyResult on the main
         // thread.
         RecordManager.setUploading(manager,true);
            // The Recorder supplies the file path, name and duration sent below.
            RecordManager.Recorder rec = manager.getRecorder();
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            // Socket reads and connection setup each give up after 10 seconds; TCP no-delay sends
            // small writes at once.
            HttpConnectionParams.setSoTimeout(httpParams, 10000);
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setTcpNoDelay(httpParams, true);

            // With bookId 12 and chapterId 3 the request path is "/reviewvoice/add/12/3".
            HttpPost httpPost = HttpMethodHelper.getHttpPost("/reviewvoice/add/" + this.bookId + "/" + this.chapterId);
            MultipartEntity multipartEntity = new MultipartEntity();
            FileBody body = new FileBody(new File(rec.path));
            multipartEntity.addPart("uploadfile", body);
            try {
              // Parts are "uploadfile" (the audio file), "fileUrl" (the recording name), "time"
              // (duration as a decimal string) and "content". Building a StringBody can throw
              // UnsupportedEncodingException, which the outer catch logs.
              multipartEntity.addPart("fileUrl", new StringBody(rec.name));
              multipartEntity.addPart("time", new StringBody(rec.duration + ""));
              // Only content is given an explicit UTF-8 charset, so non-ASCII review text is sent
              // intact; the two parts above use StringBody's default.
              multipartEntity.addPart("content", new StringBody(this.content, Charset.forName("UTF-8")));
              httpPost.setEntity(multipartEntity);
              try
              {
                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity httpEntity = httpResponse.getEntity();

                // The whole response body is read as a string and the entity is then consumed so
                // its resources are released.
                String result = EntityUtils.toString(httpEntity);
                httpEntity.consumeContent();

                return result;
              }
              catch (ClientProtocolException e)
              {
                // Each failure is only logged and the method falls through to return null.
                e.printStackTrace();
              }
              catch (IOException e) {
                e.printStackTrace();
              } catch (Exception e) {
                e.printStackTrace();
              }
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            } finally {
              // This runs on every path, including after the return of a successful result.
              httpClient.getConnectionManager().shutdown();
            }
            return null;
          }

          protected void notifyResult(String result)
          {
            super.onPostExecute(result);
            // Like the download task, the uploading flag is still true while onComplete runs.
            this.listener.onComplete(result);
         RecordManager.setUploading(manager,false);
          }

          protected void notifyProgress(Void[] progress) {
            super.onProgressUpdate(progress);
            this.listener.onProgress(progress);
          }

          @Override
          protected void onPostExecute(String result)
          {
            notifyResult(result);
          }

          @Override
          protected void onProgressUpdate(Void[] values)
          {
            notifyProgress(values);
          }
}
