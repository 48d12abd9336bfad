/*
 * Hides the selected item's view and repaints it at the touch offset. During a swipe it is drawn
 * in onDraw, under the other children; during a drag it is drawn in onDrawOver, above them.
 * clearView must follow each selection to make the view visible again.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

public class HideOnDragUi implements ItemTouchUIUtil {

    /**
     * Saving and restoring the canvas around the translate keeps the dX, dY offset from shifting
     * anything drawn after this child.
     */
    private void drawChild(Canvas c, RecyclerView parent, View view, float dX, float dY) {
        c.save();
        c.translate(dX, dY);
        parent.drawChild(c, view, 0L);
        c.restore();
    }

    @Override
    public void clearView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelected(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG)
            drawChild(c, recyclerView, view, dX, dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                           int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            drawChild(c, recyclerView, view, dX, dY);
        }
    }
}
