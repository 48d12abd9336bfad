package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.R;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * Starts a reply to the tapped entry. Without a user it warns once per listener instance.
 */
public class ReplyItemClickListener implements AdapterView.OnItemClickListener{

    final ReviewDetailActivity activity;
    boolean alerted;
    public ReplyItemClickListener(ReviewDetailActivity activity){
        this.activity = activity;
        alerted = false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){

        // A user id of 0 is treated as no user.
        if (ReviewDetailActivity.getUserId(activity) != 0){
            Object item = adapterView.getAdapter().getItem(position);
            if (item instanceof JSONObject) {
                JSONObject data = (JSONObject) item;
                int replyId = JsonUtil.getInt(data, "replyId");

                // Tapping one's own reply does nothing.
                if (JsonUtil.getInt(data, "authorId") != ReviewDetailActivity.getUserId(activity)){
                    String author = JsonUtil.getString(data, "author");
                    activity.setReply(replyId, 7, author);
                }
            } else {
                // The review itself (the header): the reply goes back to the review.
                activity.setReply(ReviewDetailActivity.getReviewId(activity), 6, "");
            }
        } else {
            // The flag is never cleared, so later taps without a user stay silent.
            if (!alerted){
                alerted = true;
                activity.alert(activity.getString(R.string.reply_no_user_id));
            }
        }
    }
}
