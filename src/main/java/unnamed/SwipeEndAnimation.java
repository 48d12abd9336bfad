/*
 * Finishes a swipe animation for MyItemTouchHelper. When the animation ends without being marked
 * handled, it either clears the item or queues a swipe.
 */
package unnamed;

import android.support.v4.animation.ValueAnimatorCompat;
import android.support.v7.widget.RecyclerView;

import com.solviro.reader.util.MyItemTouchHelper;

public class SwipeEndAnimation extends ItemSwipeAnimator {
    final MyItemTouchHelper helper;

    /**
     * Values of 0 or less mean the item returns in place; positive values are passed on as the
     * swipe direction.
     */
    final int swipeFlag;
    final RecyclerView.ViewHolder holder;

    public SwipeEndAnimation(MyItemTouchHelper helper, RecyclerView.ViewHolder viewHolder, int actionState, int swipeDirection, float targetX, float targetY, float startX, float startY, int swipeFlag, RecyclerView.ViewHolder holder) {
        super(helper, viewHolder, actionState, swipeDirection, targetX, targetY, startX, startY);
        this.helper = helper;
        this.swipeFlag = swipeFlag;
        this.holder = holder;


    }

    @Override
    public void onAnimationEnd(ValueAnimatorCompat animation) {
        super.onAnimationEnd(animation);
        if (!this.handled) {
            // Non-positive flag: the item goes back, so the callback clears its view at once.
            if (swipeFlag <= 0) {
                helper.callback.clearView(MyItemTouchHelper.getRecyclerView(helper), holder);
            } else {
                // The view waits in pendingCleanup until TouchInterceptListener removes it and
                // clears it, or the helper handles it elsewhere.
                helper.pendingCleanup.add(holder.itemView);
                animationSettled = true;
                if (swipeFlag > 0) {
                    // Hands the swipe to the helper with this animation and the flag.
                    MyItemTouchHelper.postDispatchSwipe(helper, this, swipeFlag);
                }
            }
            // Drops the helper's overdraw child only if it is still this item's view.
            if (MyItemTouchHelper.getOverdrawChild(helper) == holder.itemView) {
                MyItemTouchHelper.clearOverdrawChild(helper, holder.itemView);
            }
        }
    }
}
