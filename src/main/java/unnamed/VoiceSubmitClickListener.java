/*
 * Submits the recorded voice reply. It stops playback, skips if an upload is running, alerts when
 * there is no network, and otherwise shows the loading circle and uploads through RecordManager,
 * with the outcome going to SubmitResultListener.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class VoiceSubmitClickListener implements View.OnClickListener{

    final ChapterReplyCtrl replyCtrl;

    public VoiceSubmitClickListener(ChapterReplyCtrl replyCtrl){
        this.replyCtrl = replyCtrl;
    }

    @Override
    public void onClick(View view){
        // Playback stops even when the submit is then skipped.
        replyCtrl.stopPlay();
        if (ChapterReplyCtrl.getRecordManager(replyCtrl).isUploading())
            return;
        if (!ChapterReplyCtrl.getActivity(replyCtrl).isNetworkConnected()){
            replyCtrl.alert(ChapterReplyCtrl.getContext(replyCtrl).getString(R.string.network_abnormal));
            return;
        } else {
            ChapterReplyCtrl.getCircleView(replyCtrl).loading();
            // The current replyToId goes with the upload, and SubmitResultListener sets it back to
            // 0 after any non-null result.
            ChapterReplyCtrl.getRecordManager(replyCtrl).upload(ChapterReplyCtrl.getBookId(replyCtrl), ChapterReplyCtrl.getChapterId(replyCtrl), ChapterReplyCtrl.getReplyToId(replyCtrl), new SubmitResultListener(this));
        }
    }
}
