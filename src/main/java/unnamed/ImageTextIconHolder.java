/*
 * Plain holder for a list item's title, icon and an extra badge image view.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextIconHolder {
    public TextView title;

    public ImageView icon;

    public ImageView badge;
}
