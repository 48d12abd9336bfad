/*
 * Handles taps on reply list rows. One instance serves either a ChapterReplyCtrl or a
 * ReviewDetailActivity, whichever its constructor received. A tap by a user with a nonzero id
 * starts a reply to the tapped row, unless that row was written by the same user. With a user id
 * of 0, the no-user-id alert is shown only on the first tap of this listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class ReplyItemClickListener implements AdapterView.OnItemClickListener{

    final ChapterReplyCtrl replyCtrl;
    final ReviewDetailActivity activity;
    /**
     * Set once the no-user-id alert has been shown, so later taps stay silent.
     */
    boolean alerted;
    /**
     * The activity is null here, which routes onItemClick to the chapter path.
     */
    public ReplyItemClickListener(ChapterReplyCtrl replyCtrl){
        this.replyCtrl = replyCtrl;
        this.activity = null;
        alerted = false;
    }

    /**
     * The controller is null here, which routes every tap to onReviewItemClick.
     */
    public ReplyItemClickListener(ReviewDetailActivity activity){
        this.replyCtrl = null;
        this.activity = activity;
        alerted = false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
        if (activity != null) {
            onReviewItemClick(adapterView, position);
            return;
        }

        if (ChapterReplyCtrl.getUserId(replyCtrl) != 0){
            // Rows in the chapter list are ReplyItem objects that carry their reply as JSON in
            // data.
            ChapterReplyCtrl.ReplyItem item = (ChapterReplyCtrl.ReplyItem)adapterView.getAdapter().getItem(position);
            int replyId = JsonUtil.getInt(item.data, "replyId");

            // Taps on the user's own replies do nothing.
            if (JsonUtil.getInt(item.data, "authorId") != ChapterReplyCtrl.getUserId(replyCtrl)){
                String author = JsonUtil.getString(item.data, "author");
                // Reply type 7 targets the tapped reply by its replyId and shows its author name.
                ChapterReplyCtrl.startReply(replyCtrl, replyId, 7, author);
            }
        } else {
            if (!alerted){
                alerted = true;
                replyCtrl.alert(ChapterReplyCtrl.getContext(replyCtrl).getString(R.string.reply_no_user_id));
            }
        }
    }

    /** The same for ReviewDetailActivity's list, whose rows are the replies' JSON. */
    private void onReviewItemClick(AdapterView<?> adapterView, int position){
        // Rows that are not JSONObject take the header branch below and reply to the review itself
        // with type 6.
        if (ReviewDetailActivity.getUserId(activity) != 0){
            Object item = adapterView.getAdapter().getItem(position);
            if (item instanceof JSONObject) {
                JSONObject data = (JSONObject) item;
                if (JsonUtil.getInt(data, "authorId") != ReviewDetailActivity.getUserId(activity)){
                    activity.setReply(JsonUtil.getInt(data, "replyId"), 7, JsonUtil.getString(data, "author"));
                }
            } else {
                // The review itself (the header): the reply goes back to the review.
                activity.setReply(ReviewDetailActivity.getReviewId(activity), 6, "");
            }
        } else if (!alerted){
            alerted = true;
            activity.alert(activity.getString(R.string.reply_no_user_id));
        }
    }
}
