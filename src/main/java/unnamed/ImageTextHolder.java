/*
 * Plain holder for a list item's title text view and icon image view.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextHolder {
    public TextView title;

    public ImageView icon;
}
