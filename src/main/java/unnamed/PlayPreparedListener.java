/*
 * Starts playback once the MediaPlayer has prepared, then notifies the PlayListener that playing
 * began.
 */
package unnamed;

import android.media.MediaPlayer;

import com.solviro.reader.util.RecordManager;

public class PlayPreparedListener  implements MediaPlayer.OnPreparedListener{
        final RecordManager manager;
         final RecordManager.PlayListener listener;
	 public PlayPreparedListener(RecordManager amanager, RecordManager.PlayListener play){
	     manager=amanager;
	     listener=play;
         }
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mediaPlayer !=null)
            {
              // The manager's player is started, not the callback argument, so it must be the same
              // player that was prepared.
              manager.player.start();
              listener.start();
            }
          }

}
