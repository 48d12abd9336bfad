package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.solviro.reader.activity.read.ReadFragment;

/**
 * Makes the reply tip visible when its fade-in starts; the animation's fill-after keeps it shown.
 */
public class HintFadeListener implements Animation.AnimationListener {

	final ReadFragment fragment;

	public HintFadeListener(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		ReadFragment.getReplyTipsViewOf(fragment).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
