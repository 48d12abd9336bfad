/*
 * Delivers a finished swipe to the helper's callback once the RecyclerView is idle. It acts only
 * while the RecyclerView exists and is attached to a window, the swipe is not yet handled, and the
 * holder still has an adapter position. Otherwise it stops without calling back.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.solviro.reader.util.MyItemTouchHelper;

public class SwipeAfterAnimationRunner implements Runnable{
        final MyItemTouchHelper helper;
        final ItemSwipeAnimator swipeState;
        final int direction ;
	public SwipeAfterAnimationRunner (MyItemTouchHelper paramx,ItemSwipeAnimator paramanimator,int paramdirection){
	    helper = paramx;
            swipeState = paramanimator;
            direction = paramdirection;
        }
        @Override
        public void run()
        {
            if (MyItemTouchHelper.getRecyclerView(helper) != null && 
                MyItemTouchHelper.getRecyclerView(helper).isAttachedToWindow() && 
                !swipeState.handled && 
                swipeState.viewHolder.getAdapterPosition() != -1)
            {
                RecyclerView.ItemAnimator localItemAnimator = MyItemTouchHelper.getRecyclerView(helper).getItemAnimator();
                // report the swipe only once no animation is running, otherwise retry later
                if ((localItemAnimator == null || !localItemAnimator.isRunning(null)) && 
                    !MyItemTouchHelper.hasPendingAnimations(helper))
                {
                    helper.callback.onSwiped(swipeState.viewHolder, direction);
                    return;
                }
                // Reposting repeats all the checks on a later pass, so a holder removed in the
                // meantime is dropped.
                MyItemTouchHelper.getRecyclerView(helper).post(this);
            }
        }
}
