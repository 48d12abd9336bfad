/*
 * Drives the voice button through the controller's audio state. State 0 starts recording, 1 stops
 * recording, 2 starts playback, and 3 stops the circle and then playback. Other states do nothing.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class VoiceButtonClickListener implements View.OnClickListener{

    final ChapterReplyCtrl replyCtrl;
    public VoiceButtonClickListener(ChapterReplyCtrl replyCtrl){
        this.replyCtrl = replyCtrl;
    }

    @Override
    public void onClick(View view){

        // Taps are ignored while an upload is running.
        if (!ChapterReplyCtrl.getRecordManager(replyCtrl).isUploading()){
            switch (ChapterReplyCtrl.getAudioState(replyCtrl)) {
                case 0:
                    replyCtrl.startRecord();
                    break;
                case 1:
                    // Stopping goes through RecordManager, whose stop callback
                    // (RecordingListener.stop) finishes the recording.
                    ChapterReplyCtrl.getRecordManager(replyCtrl).stopRecord();
                    break;
                case 2:
                    replyCtrl.startPlay();
                    break;
                case 3:
                    ChapterReplyCtrl.getCircleView(replyCtrl).stop();
                    replyCtrl.stopPlay();
                    break;
            }
        }
    }
}
