/*
 * Closes the send-barrage screen and swaps its default closing animation for a fade-in enter and a
 * custom exit animation.
 */
package unnamed;

import com.solviro.reader.activity.barrage.SendBarrageActivity;

public class SendBarrageFinishRunnable implements Runnable
{
    final SendBarrageActivity activity;

    public @Override
    void run()
    {
        this.activity.finish();
        // This must follow finish to affect this closing transition.
        this.activity.overridePendingTransition(android.R.anim.fade_in, 2130968583);
    }

    public SendBarrageFinishRunnable( SendBarrageActivity activity )
    {
        this.activity = activity;
    }
}
