/*
 * Swaps the voice button image between pressed and normal while the audio state is 0. In other
 * states it leaves the image alone.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class VoiceButtonTouchListener implements View.OnTouchListener{

    final ChapterReplyCtrl replyCtrl;
    public VoiceButtonTouchListener(ChapterReplyCtrl replyCtrl){
        this.replyCtrl = replyCtrl;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent){

        if (ChapterReplyCtrl.getAudioState(replyCtrl) == 0){
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                ChapterReplyCtrl.getVoiceButton(replyCtrl).setImageResource(R.drawable.voice_btn_down);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                ChapterReplyCtrl.getVoiceButton(replyCtrl).setImageResource(R.drawable.voice_btn);
            }
        }

        // Returning false does not consume the event, so the view still handles it and its click
        // listener still fires.
        return false;
    }
}
