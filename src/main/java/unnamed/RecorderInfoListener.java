/*
 * Watches MediaRecorder info events and stops the manager's recording when the event code is 800;
 * every other code is ignored.
 */
package unnamed;

import android.media.MediaRecorder;

import com.solviro.reader.util.RecordManager;

public class RecorderInfoListener implements MediaRecorder.OnInfoListener{
	 final RecordManager manager;
	 public RecorderInfoListener(RecordManager amanager){
	     manager=amanager;
         }
         @Override
         public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
            if (what == 800) {
              manager.stopRecord();
            }
          }
}
