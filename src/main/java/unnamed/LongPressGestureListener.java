/*
 * Starts a drag on long press for MyItemTouchHelper. onDown returns true so the detector keeps
 * following the gesture and can report a long press. On a long press, the touched child's holder
 * must pass the callback's drag-flag check, and the event's first pointer must be the helper's
 * active pointer. The touch origin is then moved to that pointer and dx and dy are cleared. If
 * long-press dragging is enabled, the holder is selected with state 2.
 */
package unnamed;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solviro.reader.util.MyItemTouchHelper;

public class LongPressGestureListener  extends GestureDetector.SimpleOnGestureListener
{
        final MyItemTouchHelper helper;
	private LongPressGestureListener(MyItemTouchHelper paramx){
	    helper = paramx;
        }
	/**
	 * The tag only selects this public constructor; it is not stored.
	 */
	public LongPressGestureListener (MyItemTouchHelper paramx,HelperAccessTag tag){
	    this(paramx);
        }
        @Override
        public boolean onDown(MotionEvent paramMotionEvent)
        {
          return true;
        }

        @Override
        public void onLongPress(MotionEvent paramMotionEvent)
        {
          View localView = MyItemTouchHelper.findChildView(helper, paramMotionEvent);
          if (localView != null)
          {
            RecyclerView.ViewHolder localViewHolder = MyItemTouchHelper.getRecyclerView(helper).getChildViewHolder(localView);
            // All three checks must pass; otherwise the long press changes nothing in the helper.
            if ((localViewHolder != null) && (MyItemTouchHelper.Callback.hasDragFlag(helper.callback,MyItemTouchHelper.getRecyclerView(helper), localViewHolder)) && (MotionEventCompat.getPointerId(paramMotionEvent, 0) == helper.activePointerId))
            {
              int i = MotionEventCompat.findPointerIndex(paramMotionEvent, helper.activePointerId);
              float f1 = MotionEventCompat.getX(paramMotionEvent, i);
              float f2 = MotionEventCompat.getY(paramMotionEvent, i);
              helper.initialTouchX = f1;
              helper.initialTouchY = f2;
              // Resetting the origin and offsets here makes later drag movement measured from the
              // long-press point, not from the original down event.
              helper.dx = helper.dy = 0.0F;
              if (helper.callback.isLongPressDragEnabled())
                MyItemTouchHelper.select(helper, localViewHolder, 2);
            }
          }
        }
}
