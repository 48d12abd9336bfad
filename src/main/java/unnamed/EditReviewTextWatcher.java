package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.solviro.reader.activity.review.EditReviewActivity;

/**
 * Re-checks the review form on every edit, which turns the submit button on or off.
 */
public class EditReviewTextWatcher implements TextWatcher {

	final EditReviewActivity activity;

	public EditReviewTextWatcher(EditReviewActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		activity.validateForm(false);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
