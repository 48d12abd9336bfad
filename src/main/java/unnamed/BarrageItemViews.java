/*
 * Holder for the icon, cover, title, subtitle and summary views of one barrage item.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class BarrageItemViews
{
    /**
     * The public fields start null; no constructor here assigns them.
     */
    public ImageView icon;
    public ImageView cover;
    public TextView title;
    public TextView subtitle;
    public TextView summary;

    private BarrageItemViews()
    {
    }

    public BarrageItemViews( BarrageItemViewsAccess access )
    {
        this();
    }
}
