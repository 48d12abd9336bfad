/*
 * Adapts a list of Book records to list rows showing name, author, introduce text, read time and
 * cover. Rows are recycled through a BookHistoryViewHolder kept as the row view's tag, so the
 * child lookups run once per inflated row instead of on every bind. The list is stored as passed,
 * so when the caller changes it and then calls notifyDataSetChanged, the rows update.
 */
package com.solviro.reader.activity.bookhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import unnamed.BookHistoryViewHolder;

public class BookHistoryAdapter extends BaseAdapter {
    private List<Book> books;
    private Context context;
    private LayoutInflater inflater;

    public BookHistoryAdapter(Context context, List<Book> books) {
        this.books = books;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.books.size();
    }

    @Override
    public Book getItem(int position) {
        return this.books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are book ids, so two entries for the same book would share an id.
        return this.books.get(position).getBookId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookHistoryViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are cached in a holder on the tag. Otherwise the tag set in this branch is
        // read back, which relies on every row having been created here.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.reader_book_list_item, parent, false);
            viewHolder = new BookHistoryViewHolder(this);
            viewHolder.title = (TextView) convertView.findViewById(R.id.titleTextView);
            viewHolder.author = (TextView) convertView.findViewById(R.id.authorTextView);
            viewHolder.lastChapter = (TextView) convertView.findViewById(R.id.lastChapterTextView);
            viewHolder.updateTime = (TextView) convertView.findViewById(R.id.updateTimeTextView);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.coverImageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookHistoryViewHolder) convertView.getTag();
        }

        Book book = getItem(position);
        // Each text view is null-checked, so a layout that lacks one of these ids just skips that
        // field.
        if (viewHolder.title != null) {
            viewHolder.title.setText(book.getBookName());
        }
        if (viewHolder.author != null) {
            viewHolder.author.setText(book.getAuthorName());
        }
        if (viewHolder.lastChapter != null) {
            // The lastChapter view receives the book's introduce text.
            viewHolder.lastChapter.setText(book.getIntroduce());
        }
        if (viewHolder.updateTime != null) {
            // getReadTime is used as epoch milliseconds for the Date, which StringUtil.showTime
            // then formats.
            viewHolder.updateTime.setText(StringUtil.showTime(new Date(book.getReadTime())));
        }
        // This runs on every bind, so a recycled row loads the current book's cover with the
        // shared book-cover options instead of keeping the previous image.
        ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), viewHolder.cover, ImageLoaderOptUtils.getBookCoverOpt());
        return convertView;
    }
}
