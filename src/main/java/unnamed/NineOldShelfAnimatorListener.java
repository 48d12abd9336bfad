/*
 * NineOldAndroids animator listener that turns the adapter's drag-animation flag off while an
 * animation runs and back on when the animation ends or is cancelled. The setter is called on
 * ShelfBookAdapter as a class, not through the holder kept here.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;
import com.solviro.reader.activity.home.shelf.ShelfBookAdapter.BookViewHolder;
import com.nineoldandroids.animation.Animator;

public class NineOldShelfAnimatorListener implements Animator.AnimatorListener {
    final BookViewHolder holder;

    public NineOldShelfAnimatorListener(BookViewHolder bookViewHolder) {
        this.holder = bookViewHolder;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        ShelfBookAdapter.setDragAnimEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ShelfBookAdapter.setDragAnimEnabled(true);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        ShelfBookAdapter.setDragAnimEnabled(true);
    }

    /**
     * Repeats leave the flag as it is, so it stays off across every cycle until end or cancel.
     */
    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
