/*
 * Tracks where a RecyclerView layout pass is filling and hands out the next view to place.
 * Normally nextView fetches the view at currentPosition from the recycler and steps
 * currentPosition by itemDirection. When scrapList is set, it serves views from that list instead
 * and moves currentPosition to the nearest remaining holder ahead.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class LayoutState {

    public boolean recycle = true;

    public int offset;

    public int available;

    /**
     * Current position on the adapter to get the next item.
     */
    public int currentPosition;

    /**
     * Defines the direction in which the data adapter is traversed.
     */
    public int itemDirection;

    public int layoutDirection;

    public int scrollingOffset;

    public int extraOffset;

    public int extraSpace = 0;

    public boolean infinite = false;

    /**
     * When set, views are taken from this list instead of the recycler.
     */
    public List<RecyclerView.ViewHolder> scrapList = null;

    public boolean hasItemAt(RecyclerView.State state) {
        // NO_POSITION (-1) fails the lower bound, so an exhausted scrap list reports no item.
        return currentPosition >= 0 && currentPosition < state.getItemCount();
    }

    /**
     * 获取下一个要布局的View
     */
    public View nextView(RecyclerView.Recycler recycler) {
        final View view;
        if (scrapList != null) {
            view = findScrapView();
            if (view == null) {
                // No scrap holder sits at currentPosition, so the caller gets null.
                return null;
            }
        } else {
            final View next = recycler.getViewForPosition(currentPosition);
            currentPosition += itemDirection;
            view = next;
        }
        return view;
    }

    private View findScrapView() {
        final int size = scrapList.size();
        for (int i = 0; i < size; i++) {
            RecyclerView.ViewHolder h = scrapList.get(i);
            // Holders for which h() is true are skipped here and in findNearestHolder.
            if (h.h()) {
                continue;
            }
            if (currentPosition == h.getLayoutPosition()) {
                updatePosition(h);
                return h.itemView;
            }
        }
        return null;
    }

    public void clearPosition() {
        // Passing null excludes no holder, so a holder exactly at currentPosition is kept.
        // scrapList must be non-null.
        updatePosition(null);
    }

    public void updatePosition(RecyclerView.ViewHolder c) {
        RecyclerView.ViewHolder nextHead = findNearestHolder(c);
        currentPosition = nextHead == null ? RecyclerView.NO_POSITION : nextHead.getLayoutPosition();
    }

    public RecyclerView.ViewHolder findNearestHolder(RecyclerView.ViewHolder ignore) {
        final int size = scrapList.size();
        RecyclerView.ViewHolder nearestHead = null;
        int nearestHeadDistance = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            final RecyclerView.ViewHolder h = scrapList.get(i);
            if (h == ignore || h.h()) {
                continue;
            }
            // Distance is measured along itemDirection. With currentPosition 5 and direction +1,
            // holders at 3, 6 and 8 give -2 (skipped), 1 and 3, so 6 wins. With direction -1, the
            // holder at 3 would win.
            final int distance = (h.getLayoutPosition() - currentPosition) * itemDirection;
            if (distance < 0) {
                continue;
            }
            if (distance < nearestHeadDistance) {
                nearestHead = h;
                nearestHeadDistance = distance;
                // A distance of 0 cannot be beaten, so the search stops early.
                if (distance == 0) {
                    break;
                }
            }
        }
        return nearestHead;
    }
}
