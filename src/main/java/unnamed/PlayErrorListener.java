/*
 * Handles a playback error by releasing the MediaPlayer and telling the PlayListener to stop.
 */
package unnamed;

import android.media.MediaPlayer;

import com.solviro.reader.util.RecordManager;

public class PlayErrorListener implements MediaPlayer.OnErrorListener {
        final RecordManager manager;
         final RecordManager.PlayListener listener;
	 public PlayErrorListener(RecordManager amanager, RecordManager.PlayListener play){
	     manager=amanager;
	     listener=play;
         }
         @Override
         public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            mediaPlayer.release();
            listener.stop();
            // Returning false reports the error as unhandled, so MediaPlayer also calls its
            // completion listener if one is set.
            return false;
          }
}
