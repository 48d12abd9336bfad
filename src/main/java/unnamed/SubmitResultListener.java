/*
 * Reports the result of a voice reply upload to the ChapterReplyCtrl of the
 * VoiceSubmitClickListener. It stops the circle. A null result gives a retry alert. Any other
 * result resets the recorder and the reply target, then either adds the returned reply or passes
 * the response to the controller's failure handling.
 */
package unnamed;

import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RecordManager;

import org.json.JSONObject;

class SubmitResultListener implements RecordManager.AsyncListener{
    final VoiceSubmitClickListener submitter;
    SubmitResultListener(VoiceSubmitClickListener clickListener){
        submitter = clickListener;
    }

    @Override
    public void onComplete(String result){
        ChapterReplyCtrl.getCircleView(submitter.replyCtrl).stop();
        // For a null result the RecordManager is not reset, so the recording stays available for
        // another submit.
        if (result == null){
            submitter.replyCtrl.alert("提交失败，请重试");
        } else {
            // These resets run for every non-null result, even when the response's result flag is
            // false.
            ChapterReplyCtrl.getRecordManager(submitter.replyCtrl).reset();
            ChapterReplyCtrl.afterUpload(submitter.replyCtrl);
            ChapterReplyCtrl.setReplyToId(submitter.replyCtrl, 0);
            JSONObject jsonObject = JsonUtil.getJSONObject(result);
            if (JsonUtil.getBoolean(jsonObject, "result")) {
                // The data object of a successful response is added to the controller as the new
                // reply.
                JSONObject jsonObj = JsonUtil.getJSONObject(jsonObject, "data");
                ChapterReplyCtrl.addReply(submitter.replyCtrl, jsonObj);
                submitter.replyCtrl.alert("提交成功");
            } else {
                ChapterReplyCtrl.onReplyFailed(submitter.replyCtrl, jsonObject);
            }
        }
    }

    @Override
    public void onError(String error){
        // On error, the message is shown as is and the audio form is reset.
        submitter.replyCtrl.alert(error);
        submitter.replyCtrl.resetAudioForm();
    }

    @Override
    public void onExecute(){}

    @Override
    public void onProgress(Void...progress){}

    @Override
    public void onExecute(String content){}
}
