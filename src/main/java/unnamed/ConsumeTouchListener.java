/*
 * Consumes every touch event by returning true, so the view it is attached to never passes the
 * events on to its own touch handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.activity.read.ChapterReplyCtrl;

public class ConsumeTouchListener implements View.OnTouchListener {

	final ChapterReplyCtrl controller;

    public ConsumeTouchListener(ChapterReplyCtrl chapterReplyCtrl) {
		controller = chapterReplyCtrl;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
