/*
 * Passes one RecyclerView item's add animation on to the DefaultItemAnimator that runs it. Start
 * and end become dispatch calls, while a cancel only restores full opacity. On end the listener
 * detaches itself, reports completion, removes the holder from DefaultItemAnimator.e and then
 * calls a_3.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AddAnimationListener extends AnimationListenerBase {

	final DefaultItemAnimator itemAnimator;

	final RecyclerView.ViewHolder viewHolder;

	final ViewPropertyAnimatorCompat animatorCompat;

	public AddAnimationListener(DefaultItemAnimator animator, RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat compat) {
		itemAnimator = animator;
		viewHolder = holder;
		animatorCompat = compat;
	}

	@Override
	public void onAnimationStart(View view) {
		itemAnimator.dispatchAddStarting(viewHolder);
	}

	@Override
	public void onAnimationCancel(View view) {
		// A cancelled add animation leaves the view fully visible
		ViewCompat.setAlpha(view, 1.0F);
	}

	@Override
	public void onAnimationEnd(View view) {
		// Cleared first so the animator compat stops calling back into this listener.
		animatorCompat.setListener(null);
		itemAnimator.dispatchAddFinished(viewHolder);
		DefaultItemAnimator.e(itemAnimator).remove(viewHolder);
		DefaultItemAnimator.a_3(itemAnimator);
	}
}
