/*
 * Connects a record download back to playback. When the download completes, the resulting path is
 * played through RecordManager.playRecord with the same PlayListener. A download error calls the
 * listener's error(), and execute and progress events are ignored.
 */
package unnamed;

import com.solviro.reader.util.RecordManager;

public class PlayRecordAsyncListener implements RecordManager.AsyncListener{
         final RecordManager manager;
         final RecordManager.PlayListener listener;
	 public PlayRecordAsyncListener(RecordManager amanager, RecordManager.PlayListener play){
	     manager=amanager;
	     listener=play;
         }
         // plays the downloaded file only if it is still the one requested
         @Override
         public void onComplete(String result) {
            if (RecordManager.getDownloadTask(manager).fileName.equals(RecordManager.getCurrentFileName(manager)))
              manager.playRecord(result, listener);
          }

          @Override
          public void onError(String error){
            // The error text is dropped; the listener only learns that the download failed.
            listener.error();
          }

          @Override
          public void onExecute(){
          }

          @Override
          public void onExecute(String message){
          }

          @Override
          public void onProgress(Void... progress){
          }
}
