/*
 * Runnable that walks a captured batch of ChangeInfo records and hands each one's holders and
 * coordinates to DefaultItemAnimator.a with the stored animator, then empties the batch and
 * removes that list object through the animator.
 */
package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

import java.util.ArrayList;

public class PendingChangesRunner implements Runnable
{
    final DefaultItemAnimator animator;
    /**
     * Raw list that may hold only ChangeInfo elements; the loop in run casts each element, so any
     * other type throws ClassCastException.
     */
    final ArrayList pendingChanges;

    public PendingChangesRunner(DefaultItemAnimator animator, ArrayList pendingChanges)
    {
        this.animator = animator;
        this.pendingChanges = pendingChanges;
    }

    @Override
    public void run()
    {
        // Start every queued animation, then drop this batch from the animator's pending lists
        for (ChangeInfo changeinfo : (ArrayList<ChangeInfo>) pendingChanges)
        {
            DefaultItemAnimator.a(
                animator,
                changeinfo.oldHolder,
                changeinfo.newHolder,
                changeinfo.fromX,
                changeinfo.fromY,
                changeinfo.toX);
        }

        // Clears the shared list in place, so any other holder of the same reference sees it empty
        // afterwards.
        pendingChanges.clear();
        DefaultItemAnimator.a(animator).remove(pendingChanges);
    }
}
