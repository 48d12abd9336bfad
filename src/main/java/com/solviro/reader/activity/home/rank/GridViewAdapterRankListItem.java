/*
 * Supplies a grid or list view with one cell per book, each showing the book's small cover image
 * and its name. getView inflates a cell only when no recycled view is passed in, and stores the
 * cell's image and text views in a holder set as the view's tag so later calls skip the lookups.
 * The cover is fetched through the shared image loader with the book-cover display options, and
 * the title is set directly from the book.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.ImageTextHolder;

public class GridViewAdapterRankListItem extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Book> books;

    public GridViewAdapterRankListItem(Context context, List<Book> books) {
        this.context = context;
        this.books = books;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no cells instead of failing on size().
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int i) {
        return books == null ? new Object() : books.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the id, so a book moved to another position gets another id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImageTextHolder holder = null;

        if (view == null) {
            view = inflater.inflate(2130903227, viewGroup, false);
            holder = new ImageTextHolder();
            holder.icon = (ImageView) view.findViewById(R.id.imageview);
            holder.title = (TextView) view.findViewById(R.id.textview);
            view.setTag(holder);
        } else {
            // A recycled view already carries the holder set when it was first inflated, so only
            // the data below needs rebinding.
            holder = (ImageTextHolder) view.getTag();
        }
        Book book = books.get(position);
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.icon, ImageLoaderOptUtils.getBookCoverOpt());
        holder.title.setText(book.bookName);
        return view;
    }
}
