package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.review.ReviewDetailActivity;
import com.solviro.reader.application.ReaderApplication;

/**
 * Sends the typed reply to the current target (the review, or a reply picked in the list).
 */
public class ReplySendClickListener2 implements View.OnClickListener {

	final ReviewDetailActivity activity;

	public ReplySendClickListener2(ReviewDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String content = ReviewDetailActivity.getReplyEditText(activity).getText().toString().trim();
		if (!ReviewDetailActivity.isReplyEnabled(activity) || content.length() == 0) {
			activity.alert("请输入回复内容");
		} else if (!ReaderApplication.getInstance().isNetworkConnected()) {
			activity.alert(activity.getString(R.string.toast_net_error_nonet));
		} else {
			// The button stays off until the answer clears the form or the user types again.
			activity.setButtonEnabled(false);
			activity.sendReply(ReviewDetailActivity.getReplyTargetId(activity),
					ReviewDetailActivity.getReplyType(activity), content);
			activity.hideIMM();
		}
	}
}
