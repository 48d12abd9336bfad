package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.activity.bookdetail.GridViewAdapterRecommend;

/**
 * The cover and name views of one cell of the recommendation grid.
 */
public class ViewHolder {
    final GridViewAdapterRecommend adapter;
    public ImageView cover;
    public TextView name;

    public ViewHolder(GridViewAdapterRecommend adapter) {
        this.adapter = adapter;
    }
}
