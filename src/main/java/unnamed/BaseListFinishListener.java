/*
 * Click handler that finishes the BaseListActivity passed to its constructor, closing that list
 * screen.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.common.BaseListActivity;

public class BaseListFinishListener implements View.OnClickListener
{
    final BaseListActivity activity;

    public @Override
    void onClick( View view )
    {
        // Each click finishes that same activity.
        activity.finish();
    }

    public BaseListFinishListener( BaseListActivity activity )
    {
        this.activity = activity;
    }
}
