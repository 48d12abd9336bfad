/*
 * CircleView callback that puts the owning reply controller into its stop-play status when the
 * circle stops.
 */
package unnamed;

import com.solviro.reader.view.CircleView;

class PlaybackCircleListener implements CircleView.CircleListener{
    final PlaybackListener playListener;

    PlaybackCircleListener(PlaybackListener listener){
        playListener = listener;
    }

    @Override
    public void stop(){
        playListener.replyCtrl.setStopPlayStatus();
    }
}
