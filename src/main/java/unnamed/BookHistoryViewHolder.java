/*
 * Holds the child views of one reading-history row, so BookHistoryAdapter can rebind a recycled
 * row without looking its views up again. Any field may be null when the row layout lacks that
 * view.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.activity.bookhistory.BookHistoryAdapter;

/**
 * 浏览记录
 */
public class BookHistoryViewHolder {

    public BookHistoryAdapter adapter;
    // 标题
    public TextView title;
    // 作者
    public TextView author;
    // 最后一章
    public TextView lastChapter;
    // 最后更新时间
    public TextView updateTime;
    // 封面
    public ImageView cover;

    /**
     * The adapter passes itself when it creates the holder.
     */
    public BookHistoryViewHolder(BookHistoryAdapter adapter){
        this.adapter = adapter;
    }
}
