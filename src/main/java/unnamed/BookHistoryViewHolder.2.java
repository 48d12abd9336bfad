package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.activity.bookhistory.BookHistoryAdapter;

/**
 * Holds one history row's views. Every field starts null until assigned.
 */
public class BookHistoryViewHolder
{
    public ImageView cover;
    public TextView title;
    public TextView author;
    public TextView lastChapter;
    public TextView updateTime;
    final BookHistoryAdapter adapter;

    public BookHistoryViewHolder( BookHistoryAdapter adapter )
    {
        this.adapter = adapter;
    }
}
