/*
 * Runs the RecyclerView's pending item animations when an item animator is set, then resets
 * mPostedAnimatorRunner to false.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewPostRunnable implements Runnable {
    final RecyclerView view;

    public RecyclerViewPostRunnable(RecyclerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mItemAnimator != null) {
            view.mItemAnimator.runPendingAnimations();
        }
        view.mPostedAnimatorRunner = false;
    }
}
