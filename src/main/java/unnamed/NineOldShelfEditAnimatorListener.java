/*
 * NineOldAndroids animator listener that turns the adapter's scale-animation flag off while an
 * animation runs and back on when the animation ends or is cancelled. The setter is called on
 * ShelfBookAdapter as a class, not through the stored holder.
 */
package unnamed;

import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;
import com.solviro.reader.activity.home.shelf.ShelfBookAdapter.BookViewHolder;
import com.nineoldandroids.animation.Animator;

public class NineOldShelfEditAnimatorListener implements Animator.AnimatorListener {
    final BookViewHolder holder;

    public NineOldShelfEditAnimatorListener(BookViewHolder bookViewHolder) {
        this.holder = bookViewHolder;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        ShelfBookAdapter.setScaleAnimEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ShelfBookAdapter.setScaleAnimEnabled(true);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        ShelfBookAdapter.setScaleAnimEnabled(true);
    }

    /**
     * Repeats leave the flag as it is, so it stays off for every cycle until end or cancel.
     */
    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
