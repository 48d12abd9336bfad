/*
 * RecyclerView adapter for the ranking book grid, with an optional header and footer around the
 * book cells. getItemViewType maps each position to header (1), book (3) or footer (2), and
 * getItemCount adds one slot for each extra view. onBindViewHolder shifts the book index by one
 * when a header is present. Each book cell and the footer send clicks to this adapter's onClick,
 * which forwards them by view id to the footer or book listener.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.ImageTextViewHolder;
import unnamed.TextViewHolder;

public class RecyclerViewAdapterRankListItem extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; the owning fragment changes this list in place and then notifies the
     * adapter.
     */
    private List<Book> books;
    private RecyclerViewAdapterRankListItem$OnBookClickListener bookClickListener;
    private RecyclerViewAdapterRankListItem$OnFooterClickListener footerClickListener;

    private View headerView;
    private View footerView;

    public RecyclerViewAdapterRankListItem(Context context, List<Book> books) {
        this.context = context;
        this.books = books;
        inflater = LayoutInflater.from(context);
    }


    public void addHeaderView(View headerView) {
        // Only stores the view; the caller must notify the adapter for counts and positions to
        // change.
        this.headerView = headerView;
    }

    public void addFooterView(View footerView) {
        // Only stores the view; the fragment notifies the adapter right after adding it.
        this.footerView = footerView;
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and 4 books, position 0 is the header, 1 to 4 are books and 5 is the
        // footer; without a header, 0 to 3 are books and 4 is the footer.
        if (headerView != null && position == 0) {
            //headerView
            return 1;
        } else if (headerView == null && position < books.size() || (headerView != null && position <= books.size())) {
            //一般条目
            return 3;
        } else {
            // footerView
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            // The header uses the supplied header view, so onBindViewHolder leaves it unbound.
            return new TextViewHolder(headerView);
        } else if (i == 3) {
            // Same cell layout as the list grid adapter; each cell uses this adapter as its click
            // listener.
            View view = inflater.inflate(2130903227, viewGroup, false);
            view.setOnClickListener(this);
            return new ImageTextViewHolder(view);
        } else {
            if (footerView != null) {
                footerView.setOnClickListener(this);
                return new TextViewHolder(footerView);
            } else {
                // Falls back to inflating a new footer layout when none was supplied.
                View v = inflater.inflate(2130903226, viewGroup, false);
                v.setOnClickListener(this);
                return new TextViewHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ImageTextViewHolder) {
            ImageTextViewHolder holder = (ImageTextViewHolder) viewHolder;
            // With a header, one is subtracted, so position 3 binds books.get(2); the Book is
            // stored as the view's tag for onClick to read.
            Book book = books.get(headerView != null ? i - 1 : i);
            viewHolder.itemView.setTag(book);
            if (holder.titleView != null) {
                holder.titleView.setText(book.bookName);
            }
            if (holder.coverImage != null) {
                ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.coverImage, ImageLoaderOptUtils.getBookCoverOpt());
            }
        } else if (viewHolder instanceof TextViewHolder) {
            TextViewHolder holder = (TextViewHolder) viewHolder;

        }
    }

    @Override
    public int getItemCount() {
        // Example: 9 books with only a footer gives 10 items, while a null list gives 0 even when
        // a header or footer is set.
        int size = 0;
        if (headerView != null) {
            size++;
        }
        if (footerView != null) {
            size++;
        }
        return books == null ? 0 : (size + books.size());
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id: tv_footer goes to the footer listener, and any other
        // view is treated as a book cell whose tag holds its Book.
        switch (v.getId()) {
            case R.id.tv_footer:
                if (footerClickListener != null) {
                    footerClickListener.onFooterClick();
                }
                break;
            default:
                if (bookClickListener != null) {
                    bookClickListener.onBookClick(v, (Book) v.getTag());
                }
        }

    }

    public void setOnBookClickListener(RecyclerViewAdapterRankListItem$OnBookClickListener listener) {
        // Only one book listener is kept; setting another replaces it.
        bookClickListener = listener;
    }

    public void setOnFooterClickListener(RecyclerViewAdapterRankListItem$OnFooterClickListener listener) {
        footerClickListener = listener;
    }
}
