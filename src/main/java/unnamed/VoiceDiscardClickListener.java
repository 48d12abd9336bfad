/*
 * Discards the current voice reply. It cancels a running upload and stops the circle, deletes the
 * recorder's file if there is a recorder, stops playback and resets the audio form.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class VoiceDiscardClickListener implements View.OnClickListener{

    final ChapterReplyCtrl replyCtrl;
    public VoiceDiscardClickListener(ChapterReplyCtrl ctrl){
        replyCtrl = ctrl;
    }

    @Override
    public void onClick(View view){
        // The upload is cancelled before its file is deleted.
        if (ChapterReplyCtrl.getRecordManager(replyCtrl).isUploading()){
            ChapterReplyCtrl.getRecordManager(replyCtrl).cancelUpload();
            ChapterReplyCtrl.getCircleView(replyCtrl).stop();
        }
        // The recorder can be null, for example before anything has been recorded, so it is
        // checked before its path is read.
        if (ChapterReplyCtrl.getRecordManager(replyCtrl).getRecorder() != null){
            ChapterReplyCtrl.getRecordManager(replyCtrl).delete(ChapterReplyCtrl.getRecordManager(replyCtrl).getRecorder().path);
        }
        replyCtrl.stopPlay();
        replyCtrl.resetAudioForm();
    }
}
