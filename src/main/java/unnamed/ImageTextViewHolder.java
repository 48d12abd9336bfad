/*
 * RecyclerView holder that looks up the cover ImageView and the book-name TextView once when
 * created, so binding code can set them without calling findViewById each time.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

public class ImageTextViewHolder extends RecyclerView.ViewHolder {
    public ImageView coverImage;
    public TextView titleView;

    public ImageTextViewHolder(View view) {
        super(view);
        this.coverImage = (ImageView) view.findViewById(R.id.cover_image);
        this.titleView = (TextView) view.findViewById(R.id.book_name);
    }
}
