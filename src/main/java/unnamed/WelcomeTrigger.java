/*
 * Sends an empty message to the welcome activity's handler, so whatever runs this triggers that
 * handler's message handling.
 */
package unnamed;

import com.solviro.reader.activity.WelcomeActivity;

public class WelcomeTrigger implements Runnable
{
    final WelcomeActivity activity;

    public @Override
    void run()
    {
        WelcomeActivity.getHandler(activity).obtainMessage().sendToTarget();
    }

    public WelcomeTrigger( WelcomeActivity activity )
    {
        this.activity = activity;
    }
}
