/*
 * Sends a chapter reply after checks made in a fixed order. Empty input raises a prompt alert, a
 * missing network raises the network_outline alert, and only then is the edit text's content
 * passed to sendReply.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class ReplySendClickListener implements View.OnClickListener {

	final ChapterReplyCtrl controller;

    public ReplySendClickListener(ChapterReplyCtrl chapterReplyCtrl) {
		controller = chapterReplyCtrl;
	}

	public void onClick(View v) {

		if (!ChapterReplyCtrl.isInputEmpty(controller)) {
			
			if (!ChapterReplyCtrl.getHostActivity(controller).isNetworkConnected()) {
				controller.alert(ChapterReplyCtrl.getContext(controller).getString(R.string.network_outline));
			} else {
				String content = ChapterReplyCtrl.getEditText(controller).getText().toString();
				ChapterReplyCtrl.sendReply(controller, content);
			}
		} else {
			controller.alert("请输入回复内容");
		}
	}
}
