/*
 * Applies pending adapter updates to a RecyclerView when run, and does nothing until its first
 * layout has completed. If the data set changed after the last layout, it runs a full
 * dispatchLayout. Otherwise, if mAdapterHelper.a_3() returns true, it runs a partial update
 * between eatRequestLayout and resumeRequestLayout. Each path is wrapped in its own trace section.
 */
package unnamed;

import android.support.v4.os.TraceCompat;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewLayoutRunnable implements Runnable {
    final RecyclerView recyclerView;

    public RecyclerViewLayoutRunnable(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        if (recyclerView.mFirstLayoutComplete) {
            if (recyclerView.mDataSetHasChangedAfterLayout) {
                TraceCompat.beginSection("RV FullInvalidate");
                recyclerView.dispatchLayout();
                TraceCompat.endSection();
            } else if (recyclerView.mAdapterHelper.a_3()) {
                TraceCompat.beginSection("RV PartialInvalidate");
                // While eaten, layout requests raised during the update are held back, and
                // mLayoutRequestEaten records whether any arrived. resumeRequestLayout(true)
                // releases them afterwards.
                recyclerView.eatRequestLayout();
                recyclerView.mAdapterHelper.b();
                // View holders are rebound here only when no layout request came in during the
                // update.
                if (!recyclerView.mLayoutRequestEaten)
                    recyclerView.rebindUpdatedViewHolders();
                recyclerView.resumeRequestLayout(true);
                TraceCompat.endSection();
            }
        }
    }
}
