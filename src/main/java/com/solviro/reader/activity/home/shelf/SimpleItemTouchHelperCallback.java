/*
 * Turns drag gestures on the shelf grid into item moves on an ItemTouchHelperAdapter.
 * ItemTouchHelper asks getMovementFlags which gestures are allowed, then chooseDropTarget for the
 * item to swap with, then onMove, which forwards both adapter positions to the adapter. The drag
 * lifecycle is bracketed by onSelectedChanged, which calls onItemSelected on a view holder of type
 * ShelfBookAdapter.ItemTouchHelperViewHolder when it is picked up, and clearView, which calls
 * onItemClear on it once the interaction ends.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move and dismiss as adapter positions and must reorder its own data to match.
     */
    private final ItemTouchHelperAdapter adapter;
    private Context context;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four drag directions are allowed so items can move across grid rows and columns; the
        // swipe flags of 0 turn swiping off.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
        // holder at its new position; the adapter must already have moved and notified by then.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Passes the holder's current adapter position to the adapter's dismiss handler.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a drag or swipe start gets the selected callback; the idle state is left to
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ShelfBookAdapter.ItemTouchHelperViewHolder) {
                ShelfBookAdapter.ItemTouchHelperViewHolder itemViewHolder = (ShelfBookAdapter.ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The superclass resets the view first, and then the holder's onItemClear undoes the
        // onItemSelected change.
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof ShelfBookAdapter.ItemTouchHelperViewHolder) {
            ShelfBookAdapter.ItemTouchHelperViewHolder itemViewHolder = (ShelfBookAdapter.ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    // Picks the target past the dragged item's edge in the drag direction, within a third of an item's size
    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder cur, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        // These are the dragged view's current right and bottom edges at its moved position, while
        // getRight and getBottom on itemView still give its original layout edges.
        int right = curX + cur.itemView.getWidth();
        int bottom = curY + cur.itemView.getHeight();

        RecyclerView.ViewHolder target = null;
        // Starting at -1 means the first qualifying target always wins, since its distance is at
        // least 0; after that, a target replaces it only with a strictly larger distance.
        int minAbsDist = -1;
        // The signs of dx and dy tell which way the item has been dragged from its laid-out spot.
        int dx = curX - cur.itemView.getLeft();
        int dy = curY - cur.itemView.getTop();
        int totalDrops = dropTargets.size();

        // The thresholds come from the first candidate only, so candidates are expected to share
        // the same size.
        int THRESHOLD_X = dropTargets.get(0).itemView.getWidth() / 3;
        int THRESHOLD_Y = dropTargets.get(0).itemView.getHeight() / 3;

        // The four direction checks run one after another on each candidate, so with a diagonal
        // drag a vertical match with a larger distance can replace a horizontal one.
        for (int i = 0; i < totalDrops; ++i) {
            RecyclerView.ViewHolder dropTarget = dropTargets.get(i);
            if (dx > 0) {
                // Example: a 300px-wide item at left 0 dragged to curX 120 gives right 420 and a
                // threshold of 100; a target whose right edge is 400 gives deltaRight -20, which
                // qualifies, but one with a right edge of 600 gives 180 and is rejected.
                int deltaRight = dropTarget.itemView.getRight() - right;
                if (deltaRight < THRESHOLD_X && dropTarget.itemView.getRight() > cur.itemView.getRight()) {
                    int absDist = Math.abs(deltaRight);
                    if (absDist > minAbsDist) {
                        minAbsDist = absDist;
                        target = dropTarget;
                    }
                }
            }
            if (dx < 0) {
                int deltaLeft = dropTarget.itemView.getLeft() - curX;
                if (deltaLeft > -THRESHOLD_X && dropTarget.itemView.getLeft() < cur.itemView.getLeft()) {
                    int absDist = Math.abs(deltaLeft);
                    if (absDist > minAbsDist) {
                        minAbsDist = absDist;
                        target = dropTarget;
                    }
                }
            }
            if (dy < 0) {
                int deltaTop = dropTarget.itemView.getTop() - curY;
                if (deltaTop > -THRESHOLD_Y && dropTarget.itemView.getTop() < cur.itemView.getTop()) {
                    int absDist = Math.abs(deltaTop);
                    if (absDist > minAbsDist) {
                        minAbsDist = absDist;
                        target = dropTarget;
                    }
                }
            }
            if (dy > 0) {
                int deltaBottom = dropTarget.itemView.getBottom() - bottom;
                if (deltaBottom < THRESHOLD_Y && dropTarget.itemView.getBottom() > cur.itemView.getBottom()) {
                    int absDist = Math.abs(deltaBottom);
                    if (absDist > minAbsDist) {
                        minAbsDist = absDist;
                        target = dropTarget;
                    }
                }
            }
        }
        // Null when no candidate passes any check, which leaves the item where it is.
        return target;
    }
}
