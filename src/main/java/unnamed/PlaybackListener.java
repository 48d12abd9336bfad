/*
 * Reacts to playback events from RecordManager for a ChapterReplyCtrl. On start it sets the
 * playing state, updates the buttons and starts the circle. On error it alerts and resets the
 * audio form. Its other callbacks do nothing.
 */
package unnamed;

import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.util.RecordManager;

public class PlaybackListener extends RecordManager.PlayListener{

    final ChapterReplyCtrl replyCtrl;
    public PlaybackListener(ChapterReplyCtrl replyCtrl){
        this.replyCtrl = replyCtrl;
    }

    @Override
    public void start(){
        // Audio state 3 is the state in which VoiceButtonClickListener stops the circle and
        // playback.
        ChapterReplyCtrl.setAudioState(replyCtrl, 3);
        replyCtrl.setButtonState(false, false, true);
        // The circle runs for the recorder's mills and calls back through PlaybackCircleListener
        // when it stops.
        ChapterReplyCtrl.getCircleView(replyCtrl).start(ChapterReplyCtrl.getRecordManager(replyCtrl).getRecorder().mills, new PlaybackCircleListener(this));
    }

    @Override
    public void download(){}

    @Override
    public void playing(){}

    @Override
    public void error(){
        replyCtrl.alert("播放文件已丢失");
        replyCtrl.resetAudioForm();
    }

    @Override
    public void stop(){}
}
