/*
 * Click handler that finishes the BaseFragmentActivity it was given, closing that screen from any
 * view it is set on.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.common.BaseFragmentActivity;

public class BaseActivityFinishListener implements View.OnClickListener
{
    final BaseFragmentActivity activity;

    public @Override
    void onClick( View view )
    {
        // Each click finishes the same activity.
        this.activity.finish();
    }

    public BaseActivityFinishListener( BaseFragmentActivity activity )
    {
        this.activity = activity;
    }
}
