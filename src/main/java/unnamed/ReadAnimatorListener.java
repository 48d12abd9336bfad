package unnamed;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.solviro.reader.activity.read.ReadFragment;

/**
 * End of the slide that opens the chapter comment panel: the status bar comes back for typing and
 * the first page of replies is asked for, with the loading text shown meanwhile.
 */
public class ReadAnimatorListener implements Animator.AnimatorListener {

	final ReadFragment fragment;

	public ReadAnimatorListener(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (ReadFragment.isDestroyedOf(fragment)) {
			return;
		}
		fragment.exitFullScreen();
		fragment.setStatusText(ReadFragment.REPLY_STATUS_LOADING);
		fragment.chapterReplyCtrl.getReply(1, 12, true);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
