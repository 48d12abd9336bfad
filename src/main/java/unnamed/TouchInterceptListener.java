/*
 * Routes RecyclerView touches into a MyItemTouchHelper's drag and swipe state. Both callbacks feed
 * the helper's gesture detector and velocity tracker and share its activePointerId, initial touch
 * point and selected holder. Interception starts when a holder gets selected, either through
 * checkSelectForSwipe or by catching an item whose swipe animation is still running. After
 * onInterceptTouchEvent returns true, RecyclerView sends later events to onTouchEvent, which moves
 * the item and deselects it on release.
 */
package unnamed;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.solviro.reader.util.MyItemTouchHelper;

public class TouchInterceptListener implements RecyclerView.OnItemTouchListener {
    final MyItemTouchHelper helper;

    public TouchInterceptListener(MyItemTouchHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // The gesture detector sees every event, including those that do not lead to interception.
        MyItemTouchHelper.getGestureDetector(helper).onTouchEvent(motionEvent);
        int action = MotionEventCompat.getActionMasked(motionEvent);
        if (action == MotionEvent.ACTION_DOWN) {
            // Tracks the first pointer only; later pointers are ignored unless this one lifts.
            helper.activePointerId = MotionEventCompat.getPointerId(motionEvent, 0);
            helper.initialTouchX = motionEvent.getX();
            helper.initialTouchY = motionEvent.getY();
            MyItemTouchHelper.obtainVelocityTracker(helper);
            if (helper.selected == null) {
                // Catches an item still animating under the touch so the user can grab it in
                // mid-flight.
                ItemSwipeAnimator animator = MyItemTouchHelper.findAnimation(helper, motionEvent);
                if (animator != null) {
                    // Shifts the start point by the item's current offset. For example, a touch at
                    // x 100 on an item translated by 40 sets initialTouchX to 60, so the drag
                    // continues from where the item is shown.
                    helper.initialTouchX -= animator.translationX;
                    helper.initialTouchY -= animator.translationY;
                    // The animation is ended before reselecting, so it stops driving the view.
                    MyItemTouchHelper.endAnimation(helper, animator.viewHolder, true);
                    // An item queued by SwipeEndAnimation is cleared here, because it is being
                    // picked up again.
                    if (helper.pendingCleanup.remove(animator.viewHolder.itemView)) {
                        helper.callback.clearView(MyItemTouchHelper.getRecyclerView(helper), animator.viewHolder);
                    }
                    MyItemTouchHelper.select(helper, animator.viewHolder, animator.swipeDirection);
                    MyItemTouchHelper.updateDxDy(helper, motionEvent, helper.selectedFlags, 0);
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            helper.activePointerId = MotionEvent.INVALID_POINTER_ID;
            MyItemTouchHelper.select(helper, (RecyclerView.ViewHolder) null, 0);
        } else if (helper.activePointerId != MotionEvent.INVALID_POINTER_ID) {
            int pointerIndex = MotionEventCompat.findPointerIndex(motionEvent, helper.activePointerId);
            // findPointerIndex gives -1 when the tracked pointer is not in this event, so the
            // swipe check is skipped.
            if (pointerIndex >= 0) {

                MyItemTouchHelper.checkSelectForSwipe(helper, action, motionEvent, pointerIndex);
            }
        }
        if (MyItemTouchHelper.getVelocityTracker(helper) != null) MyItemTouchHelper.getVelocityTracker(helper).addMovement(motionEvent);
        // Returning true makes RecyclerView send the rest of the gesture to onTouchEvent.
        return helper.selected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        MyItemTouchHelper.getGestureDetector(helper).onTouchEvent(motionEvent);
        if (MyItemTouchHelper.getVelocityTracker(helper) != null) MyItemTouchHelper.getVelocityTracker(helper).addMovement(motionEvent);
        // Nothing is tracked after a release or cancel, so the event is ignored.
        if (helper.activePointerId == MotionEvent.INVALID_POINTER_ID) return;
        int i = MotionEventCompat.getActionMasked(motionEvent);
        int pointerIndex = MotionEventCompat.findPointerIndex(motionEvent, helper.activePointerId);
        if (pointerIndex >= 0) {
            MyItemTouchHelper.checkSelectForSwipe(helper, i, motionEvent, pointerIndex);
        }
        // checkSelectForSwipe above may have just set selected.
        RecyclerView.ViewHolder viewHolder = helper.selected;
        if (viewHolder == null) return;
        switch (i) {
            case MotionEvent.ACTION_MOVE:
                if (pointerIndex >= 0) {
                    MyItemTouchHelper.updateDxDy(helper, motionEvent, helper.selectedFlags, pointerIndex);
                    MyItemTouchHelper.moveIfNecessary(helper, viewHolder);
                    // Cancels any queued scroll run and runs it now, so scrolling follows this
                    // move without waiting a frame.
                    MyItemTouchHelper.getRecyclerView(helper).removeCallbacks(MyItemTouchHelper.getScrollRunnable(helper));
                    MyItemTouchHelper.getScrollRunnable(helper).run();
                    // Requests a redraw so the item is drawn at the new offset.
                    MyItemTouchHelper.getRecyclerView(helper).invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Velocity is computed in pixels per second, capped at the RecyclerView's maximum
                // fling velocity, before the holder is released.
                if (MyItemTouchHelper.getVelocityTracker(helper) != null)
                    MyItemTouchHelper.getVelocityTracker(helper).computeCurrentVelocity(1000, MyItemTouchHelper.getRecyclerView(helper).getMaxFlingVelocity());
                MyItemTouchHelper.select(helper, (RecyclerView.ViewHolder) null, 0);
                helper.activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            // Only a lift of the tracked pointer matters; other pointers lifting change nothing.
            case MotionEvent.ACTION_POINTER_UP:
                int actionIndex = MotionEventCompat.getActionIndex(motionEvent);
                if (MotionEventCompat.getPointerId(motionEvent, actionIndex) == helper.activePointerId) {
                    if (MyItemTouchHelper.getVelocityTracker(helper) != null)
                        MyItemTouchHelper.getVelocityTracker(helper).computeCurrentVelocity(1000, MyItemTouchHelper.getRecyclerView(helper).getMaxFlingVelocity());
                    // Passes tracking to another pointer: index 0 lifting moves it to index 1, and
                    // any other index moves it to index 0.
                    int newIndex = actionIndex == 0 ? 1 : 0;
                    helper.activePointerId = MotionEventCompat.getPointerId(motionEvent, newIndex);
                    // Uses the lifted pointer's index, actionIndex, to update the offsets.
                    MyItemTouchHelper.updateDxDy(helper, motionEvent, helper.selectedFlags, actionIndex);
                    break;
                }
                break;
        }
    }

    /**
     * When a child asks the RecyclerView not to intercept, the current selection is dropped.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
        if (b) {
            MyItemTouchHelper.select(helper, (RecyclerView.ViewHolder) null, 0);
        }
    }
}
