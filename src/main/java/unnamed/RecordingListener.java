/*
 * Reacts to recording events from RecordManager for a ChapterReplyCtrl. Each record call shows the
 * elapsed time and scales the record animation by the level. Short runs of silent frames are
 * skipped. stop ends the recording and throws away recordings shorter than 2.
 */
package unnamed;

import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.util.RecordManager;

public class RecordingListener implements RecordManager.RecordListener{

    final ChapterReplyCtrl replyCtrl;
    /**
     * Count of consecutive frames with db 0; any nonzero level resets it.
     */
    int silentFrames;
    int silenceLimit;
    int maxLevel;

    public RecordingListener(ChapterReplyCtrl replyCtrl){
        this.replyCtrl = replyCtrl;
        silentFrames = 0;
        silenceLimit = 3;
        maxLevel = 100;
    }

    @Override
    public void record(RecordManager.Recorder recorder){
        int min = 0;
        // Example: a duration of 75 gives min 1 and sec 15, shown as "1:15". A duration of 7 is
        // shown as "0:07".
        int sec = (int) recorder.duration;

        if (sec >= 60){
            min = (int)Math.floor(recorder.duration / 60L);
            sec = (int)Math.floor(recorder.duration % 60L);
        }

        if (sec < 10){
            ChapterReplyCtrl.getDurationView(replyCtrl).setText(min + ":0" + sec);
        } else {
            ChapterReplyCtrl.getDurationView(replyCtrl).setText(min + ":" + sec);
        }

        if (recorder.db == 0){
            ++silentFrames;
        } else {
            silentFrames = 0;
        }

        // The first 3 silent frames in a row leave the animation unchanged. From the 4th silent
        // frame on, it animates again at scale 1.0.
        if  (silentFrames <= 0 || silentFrames > silenceLimit){
            // atan keeps the growth bounded. For example, db 40 gives atan(1) × 1.25, about 0.98,
            // which makes a scale of about 1.98.
            float length = (float)(Math.atan(recorder.db * .025D) * 1.25D);
            replyCtrl.recordAnimate(1.0F + length);
        }
    }

    @Override
    public void stop(RecordManager.Recorder recorder){
        replyCtrl.stopRecord();
        // Recordings with a duration under 2 are deleted from disk and the form is reset. Longer
        // ones are kept for playback or submit.
        if (recorder.duration < 2L){
            replyCtrl.alert("时间太短啦");
            ChapterReplyCtrl.getRecordManager(replyCtrl).delete(recorder.path);
            replyCtrl.resetAudioForm();
        }
    }


}
