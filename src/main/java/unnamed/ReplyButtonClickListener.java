package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class ReplyButtonClickListener implements View.OnClickListener{

    final ChapterReplyCtrl replyCtrl;
    public ReplyButtonClickListener(ChapterReplyCtrl replyCtrl){
        this.replyCtrl = replyCtrl;
    }

    @Override
    public void onClick(View view){
        // Works only while the loading state is 0. The no-more-reply message is shown as soon as
        // the request is issued.
        if (ChapterReplyCtrl.getLoadingState(replyCtrl) == 0){
            replyCtrl.getReply(ChapterReplyCtrl.getCurrentPage(replyCtrl), 12, true);
            replyCtrl.alert(ChapterReplyCtrl.getContext(replyCtrl).getString(R.string.no_more_reply));
        }
    }
}
