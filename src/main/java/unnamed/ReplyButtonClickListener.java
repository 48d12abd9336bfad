package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class ReplyButtonClickListener implements View.OnClickListener{

    final ChapterReplyCtrl replyCtrl;
    public ReplyButtonClickListener(ChapterReplyCtrl replyCtrl){
        this.replyCtrl = replyCtrl;
    }

    @Override
    public void onClick(View view){
        // Works only while the loading state is 0. The no-more-reply message is shown when the
        // next page comes back empty (ChapterReplyCtrl.getData).
        if (ChapterReplyCtrl.getLoadingState(replyCtrl) == 0){
            replyCtrl.getReply(ChapterReplyCtrl.getCurrentPage(replyCtrl), 12, true);
        }
    }
}
