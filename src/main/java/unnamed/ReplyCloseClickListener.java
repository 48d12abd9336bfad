/*
 * Click handler that asks the controller's host activity to close the comment view; the clicked
 * view itself is ignored.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class ReplyCloseClickListener implements View.OnClickListener {

	final ChapterReplyCtrl controller;

    public ReplyCloseClickListener(ChapterReplyCtrl chapterReplyCtrl) {
		controller = chapterReplyCtrl;
	}

	public void onClick(View v) {
		ChapterReplyCtrl.getHostActivity(controller).closeComment();
	}
}
