package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.solviro.reader.activity.review.ReviewDetailActivity;

/**
 * Enables the reply button while the input holds text and disables it when it is empty.
 */
public class ReplyTextWatcher2 implements TextWatcher {

	final ReviewDetailActivity activity;

	public ReplyTextWatcher2(ReviewDetailActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		boolean hasText = s.toString().trim().length() > 0;
		if (hasText != ReviewDetailActivity.isReplyEnabled(activity)) {
			activity.setButtonEnabled(hasText);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
