/*
 * Calls the controller's focusEditText whenever the view gains focus; losing focus triggers
 * nothing at all.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class ReplyFocusListener implements View.OnFocusChangeListener {

	final ChapterReplyCtrl controller;

    public ReplyFocusListener(ChapterReplyCtrl chapterReplyCtrl) {
		controller = chapterReplyCtrl;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			controller.focusEditText();
		}
	}
}
