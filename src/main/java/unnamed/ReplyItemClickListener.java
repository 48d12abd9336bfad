package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.util.JsonUtil;

/**
 * Starts a reply to the tapped entry. Without a user it warns once per listener instance.
 */
public class ReplyItemClickListener implements AdapterView.OnItemClickListener{

    final ChapterReplyCtrl replyCtrl;
    boolean alerted;
    public ReplyItemClickListener(ChapterReplyCtrl replyCtrl){
        this.replyCtrl = replyCtrl;
        alerted = false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){

        // A user id of 0 is treated as no user.
        if (ChapterReplyCtrl.getUserId(replyCtrl) != 0){
            ChapterReplyCtrl.ReplyItem item = (ChapterReplyCtrl.ReplyItem)adapterView.getAdapter().getItem(position);
            int replyId = JsonUtil.getInt(item.data, "replyId");

            // Tapping one's own reply does nothing.
            if (JsonUtil.getInt(item.data, "authorId") != ChapterReplyCtrl.getUserId(replyCtrl)){
                String author = JsonUtil.getString(item.data, "author");
                ChapterReplyCtrl.startReply(replyCtrl, replyId, 7, author);
            }
        } else {
            // The flag is never cleared, so later taps without a user stay silent.
            if (!alerted){
                alerted = true;
                replyCtrl.alert(ChapterReplyCtrl.getContext(replyCtrl).getString(R.string.reply_no_user_id));
            }
        }
    }
}
