/*
 * Click handler that closes a barrage detail screen by finishing the activity passed to its
 * constructor.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.barrage.BarrageDetailActivity;

public class BarrageCloseClickListener implements View.OnClickListener
{
    /**
     * The same activity is finished on every click.
     */
    final BarrageDetailActivity activity;

    public @Override
    void onClick( View view )
    {
        this.activity.finish();
    }

    public BarrageCloseClickListener( BarrageDetailActivity activity )
    {
        this.activity = activity;
    }
}
