/*
 * A RecyclerView adapter that shows a growing list of Book rows from one item layout chosen at
 * construction, and forwards row clicks. Books are appended with addAllBook, which notifies the
 * inserted range. onBindViewHolder fills a row through setView and stores its Book as the row
 * view's tag. The adapter is registered as every row's click listener and reads that tag back to
 * call the OnBookClickListener.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BookRecyclerAdapter
 */
public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener {

  /**
   * Serializes addAllBook calls, so each call's size read and append happen together.
   */
  private final Object lock = new Object();


  private Context context;

  /**
   * 不同的layout文件
   */
  private int itemLayoutId;


  private BookRecyclerAdapter$OnBookClickListener clickListener = null;
  /**
   * 书籍数据集合
   */
  List<Book> books = new ArrayList<>();

  /**
   * FooterView
   */
  private List<View> footerViews = new ArrayList<>();

  public BookRecyclerAdapter(Context context, int itemLayoutId) {
    this.context = context;
    this.itemLayoutId = itemLayoutId;

  }

  @Override
  public int getItemViewType(int position) {
    int viewType = 3;
    return viewType;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    RecyclerView.ViewHolder vh = null;

    if (viewType == 3) {
      View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
      // All rows share this adapter as their click listener. onClick finds the book through the
      // tag set in onBindViewHolder.
      v.setOnClickListener(BookRecyclerAdapter.this);
      vh = new BookRecyclerAdapter$BookViewHolder(this, v);

    } else if (viewType == 1) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview_layout,
          parent, false);
      vh = new BookRecyclerAdapter$FooterViewHolder(this, view);
    }
    return vh;
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof BookRecyclerAdapter$FooterViewHolder) {
    } else {
      if (holder instanceof BookRecyclerAdapter$BookViewHolder) {
        Book book = getItem(position);
        BookRecyclerAdapter$BookViewHolder itemHolder = (BookRecyclerAdapter$BookViewHolder) holder;
        setView(itemHolder, book);
        // The tag is set on every bind, so a recycled row's tag always names the book it now
        // shows.
        itemHolder.itemView.setTag(book);
      }
    }
  }

  public Book getItem(int position) {
    return books.get(position);
  }

  public boolean addAllBook(List<Book> list) {
    synchronized (lock) {
      // The old size is the first new index: with 10 books, adding 5 notifies positions 10 to 14.
      // addAll returns false for an empty list, so nothing is notified and the method returns
      // false.
      int size = books.size();
      if (books.addAll(list)) {
        notifyItemRangeInserted(size, list.size());
        return true;
      }
    }
    return false;
  }

  protected void setView(BookRecyclerAdapter$BookViewHolder holder, Book value) {
    holder.bookName.setText(value.bookName);
    // When images are off, only the default cover and the title are set. The badges are not
    // touched.
    if (ReaderApplication.getInstance().showImage()) {
      ImageLoader.getInstance().displayImage(value.iconUrlSmall,
          holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());

      // These badges exist only in some layouts. They are shown when the book's flag is set and
      // hidden otherwise.
      if (holder.limitFree != null) {
        holder.limitFree.setVisibility(value.xianMian ? View.VISIBLE : View.GONE);
      }
      if (holder.daZhe != null) {
        holder.daZhe.setVisibility(value.daZhe ? View.VISIBLE : View.GONE);
      }
    } else {
      holder.imageView.setImageResource(
          R.drawable.default_cover_book_shelf);
    }
  }

  @Override
  public int getItemCount() {
    return books == null ? 0 : books.size() + footerViews.size();
  }


  @Override
  public void onClick(View v) {
    if (clickListener != null) {
      // The tag is the Book stored in onBindViewHolder. When no listener is set, the click is
      // dropped.
      clickListener.onClick(v, (Book) v.getTag());
    }
  }

  public void setOnBookClickListener(BookRecyclerAdapter$OnBookClickListener clickListener) {
    this.clickListener = clickListener;
  }
}
