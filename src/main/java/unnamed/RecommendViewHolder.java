/*
 * Holds the cover image and title views of one recommendation item, looked up once by resource id
 * when the holder is built so later binding reuses them.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.activity.bookdetail.RecyclerViewAdapterRecommend;

public class RecommendViewHolder extends RecyclerView.ViewHolder
{
    public ImageView cover;
    final RecyclerViewAdapterRecommend adapter;
    public TextView title;

    public RecommendViewHolder( RecyclerViewAdapterRecommend adapter,View itemView )
    {
        super(itemView);
        this.adapter = adapter;
        this.cover = (ImageView) itemView.findViewById(2131493396);
        this.title = (TextView) itemView.findViewById(2131493397);
    }
}
