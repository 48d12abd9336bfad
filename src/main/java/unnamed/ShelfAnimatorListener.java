/*
 * Platform Animator listener that holds the adapter's drag-animation flag off for the length of an
 * animation: start disables it, and end or cancel re-enables it. The setter is called on
 * ShelfBookAdapter as a class, so the holder stored here plays no part in it.
 */
package unnamed;

import android.animation.Animator;

import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;
import com.solviro.reader.activity.home.shelf.ShelfBookAdapter.BookViewHolder;

public class ShelfAnimatorListener implements Animator.AnimatorListener {
    final BookViewHolder holder;

    public ShelfAnimatorListener(BookViewHolder bookViewHolder) {
        this.holder = bookViewHolder;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        ShelfBookAdapter.setDragAnimEnabled(false);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        ShelfBookAdapter.setDragAnimEnabled(true);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        ShelfBookAdapter.setDragAnimEnabled(true);
    }

    /**
     * Repeats leave the flag unchanged, so it stays disabled through every cycle until the
     * animation ends or is cancelled.
     */
    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }
}
