/*
 * Keeps auto-scroll going during a drag. Each run re-posts itself for the next animation frame
 * while a holder is selected and scrollIfNecessary returns true.
 */
package unnamed;

import android.support.v4.view.ViewCompat;

import com.solviro.reader.util.MyItemTouchHelper;

public class DragScrollRunnable implements Runnable {
    final MyItemTouchHelper helper;

    public DragScrollRunnable(MyItemTouchHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.selected != null && MyItemTouchHelper.scrollIfNecessary(helper)) {
            if (helper.selected != null) {
                MyItemTouchHelper.moveIfNecessary(helper, helper.selected);
            }
            // Removes any pending copy of the helper's scroll runnable first, so only one stays
            // queued.
            MyItemTouchHelper.getRecyclerView(helper).removeCallbacks(MyItemTouchHelper.getScrollRunnable(helper));
            ViewCompat.postOnAnimation(MyItemTouchHelper.getRecyclerView(helper), this);
        }
    }
}
