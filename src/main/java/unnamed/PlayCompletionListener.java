/*
 * When playback finishes, releases the MediaPlayer and then tells the PlayListener to stop.
 */
package unnamed;

import android.media.MediaPlayer;

import com.solviro.reader.util.RecordManager;

public class PlayCompletionListener implements MediaPlayer.OnCompletionListener{
        final RecordManager manager;
         final RecordManager.PlayListener listener;
	 public PlayCompletionListener(RecordManager amanager, RecordManager.PlayListener play){
	     manager=amanager;
	     listener=play;
         }
         @Override
         public void onCompletion(MediaPlayer mediaPlayer) {
            // After this release the player object cannot be used again, so the listener must not
            // expect it to still play.
            mediaPlayer.release();
            listener.stop();
          }
}
