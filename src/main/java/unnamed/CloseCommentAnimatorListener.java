package unnamed;

import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.solviro.reader.activity.read.ReadFragment;

/**
 * End of the slide that closes the chapter comment panel: the panel and its status text are
 * hidden and the reader's bottom bar comes back.
 */
public class CloseCommentAnimatorListener implements Animator.AnimatorListener {

	final ReadFragment fragment;

	public CloseCommentAnimatorListener(ReadFragment fragment) {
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
		fragment.comments.setVisibility(View.INVISIBLE);
		fragment.openStatusView.setVisibility(View.INVISIBLE);
		ReadFragment.showBottomBarOf(fragment);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
