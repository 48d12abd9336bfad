/*
 * Keeps the reply input state and the send button in step with the text box after each edit; the
 * other two TextWatcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class ReplyTextWatcher implements TextWatcher {

	final ChapterReplyCtrl controller;

	public ReplyTextWatcher(ChapterReplyCtrl chapterReplyCtrl) {
		controller = chapterReplyCtrl;
	}

	public void afterTextChanged(Editable s) {
		//文本输入框为空且没有录入语音的状态下
		if (ChapterReplyCtrl.isInputEmpty(controller) && ChapterReplyCtrl.getInputState(controller) != 2) {
			ChapterReplyCtrl.setInputState(controller, 0);
			controller.setButtonEnabled(false);
		} else if (ChapterReplyCtrl.getInputState(controller) != 2) {
			ChapterReplyCtrl.setInputState(controller, 1);
			controller.setButtonEnabled(true);
		}	
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
