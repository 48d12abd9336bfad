/*
 * Smooth scroller that asks the given LinearLayoutManager which direction leads to a target
 * position, so LinearSmoothScroller can animate there.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;

public class ManagerSmoothScroller extends LinearSmoothScroller
{
    final LinearLayoutManager manager;

    public ManagerSmoothScroller( LinearLayoutManager manager,Context context )
    {
        super(context);
        this.manager = manager;
    }

    public @Override
    PointF computeScrollVectorForPosition( int targetPosition )
    {
        // The returned vector's signs give the scroll direction along each axis.
        return this.manager.computeScrollVectorForPosition(targetPosition);
    }
}
