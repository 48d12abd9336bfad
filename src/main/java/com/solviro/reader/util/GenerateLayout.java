/*
 * Turns JSON arrays of book data into list content for the recommend page. getBookList maps each
 * array element to a Book. createPage wraps each element in a ShelfItem and installs a
 * ShelfAdapter on the given ListView. onItemClick reads a List<Book> from the clicked view's tag
 * and asks the RecommendFragment to open that book. The inner BookRecyclerAdapter holds a growing
 * Book list for a RecyclerView. Its binding step stores each Book on its row view so that row
 * clicks can pass the Book to an OnBookClickListener.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.recommend.RecommendFragment;
import com.solviro.reader.application.ReaderApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.OnBookClickListener;
import unnamed.ShelfAdapter;
import unnamed.ShelfItem;

/** 生成推荐首页的布局 */
public class GenerateLayout implements AdapterView.OnItemClickListener {
  /**
   * Layout type codes; createPage hands Layout_0 to ShelfAdapter as the layout to use.
   */
  public static final int Layout_0 = 0;
  public static final int Layout_1 = 1;
  public static final int Layout_2 = 2;
  public static final int Layout_3 = 3;
  public LayoutInflater ll;
  public RecommendFragment recommendFrag;
  public Activity activity;

  /**
   * The activity must be non-null, because its LayoutInflater is taken at once and kept in ll.
   */
  public GenerateLayout(RecommendFragment recommendFrag, Activity activity) {
    this.recommendFrag = recommendFrag;
    ll = activity.getLayoutInflater();
    this.activity = activity;
  }

  /**
   * Keeps array order, one Book per element, so an element's index equals the Book's list
   * position; an empty array gives an empty list.
   */
  public List<Book> getBookList(JSONArray itemArray) {
    List<Book> bookList = new ArrayList<>();
    Book book;
    JSONObject comBook;
    int length = itemArray.length();
    for (int i = 0; i < length; i++) {
      comBook = JsonUtil.getJSONObject(itemArray, i);
      book = new Book(comBook);
      bookList.add(book);
    }
    return bookList;
  }

  /** 用 JSON 数组中的每一项生成列表条目并设置到列表上 */
  public void createPage(JSONArray array, ListView gridView) {
    ShelfItem shelfItem;
    JSONObject jsonBook;
    List<ShelfItem> shelfItems = new ArrayList<>();
    int length = array.length();
    for (int i = 0; i < length; i++) {
      jsonBook = JsonUtil.getJSONObject(array, i);
      shelfItem = new ShelfItem(this, jsonBook);
      shelfItems.add(shelfItem);
    }
    // Setting the adapter replaces whatever adapter the list had before, so each call redraws the
    // list from this array alone.
    ShelfAdapter adapter = new ShelfAdapter(this, activity, Layout_0, shelfItems);
    gridView.setAdapter(adapter);
  }

  /**
   * Expects the caller to have put a List<Book> as the parent view's tag, ordered like the rows;
   * the cast is unchecked, so any other tag fails here. Position 2 opens bookList.get(2).bookId.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    List<Book> bookList = (List<Book>) parent.getTag();
    Book book = bookList.get(position);
    int itemId = book.bookId;
    recommendFrag.openBook(itemId);
  }

  /**
   * Appends Books through addAllBook and notifies only the inserted range, so rows already shown
   * are not rebound.
   */
  public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
          View.OnClickListener {
    private Context context;
    private int itemLayoutId;
    /**
     * Held by addAllBook so that reading the old size, appending and notifying happen as one step.
     */
    private final Object lock = new Object();
    private OnBookClickListener bookClickListener = null;

    /**
     * Row position maps straight to an index in this list.
     */
    List<Book> books = new ArrayList<>();
    /** 在底部额外添加的item的view */
    private List<View> extraViews = new ArrayList<>();

    public BookRecyclerAdapter(Context context, int itemLayoutId) {
      this.context = context;
      this.itemLayoutId = itemLayoutId;
    }

    /**
     * Because 3 is returned for every position, onCreateViewHolder always takes its book branch.
     */
    @Override
    public int getItemViewType(int position) {
      // every item is a book item
      return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LogUtil.logd("ShelfBookAdapter", "position=" + 1 + ", viewType=" + viewType);
      View v;
      RecyclerView.ViewHolder holder = null;
      // Type 3 inflates the caller's item layout without attaching it, as RecyclerView attaches
      // rows itself; any type other than 3 or 1 returns a null holder.
      if (viewType == 3) {
        v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        v.setOnClickListener(this);
        holder = new BookViewHolder(v);
      }
      else if (viewType == 1) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading_item, parent, false);
        holder = new FooterViewHolder(v);
      }
      return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      LogUtil.logd("BookRecyclerAdapter", "onBindViewHolder=" + position);
      if (holder instanceof FooterViewHolder) {
        // the footer needs no binding
      }
      else if(holder instanceof BookViewHolder){
        Book book = getItem(position);
        BookViewHolder holder1 = (BookViewHolder) holder;
        setView(holder1, book);
        // The Book tag is what onClick reads back, so a row is clickable with the right Book only
        // after it has been bound.
        holder.itemView.setTag(book);
      }
    }

    public Book getItem(int position) {
      LogUtil.logd("BookRecyclerAdapter", "getItem=" + position);
      return books.get(position);
    }

    /**
     * Appends the given books and announces them as inserted after the old end: with 10 books
     * held, adding 5 calls notifyItemRangeInserted(10, 5). An empty list changes nothing, sends no
     * notification and returns false.
     */
    public boolean addAllBook(List<Book> books){
      synchronized (lock) {
        int prevSize = this.books.size();
        if (this.books.addAll(books)) {
          notifyItemRangeInserted(prevSize, books.size());
          return true;
        }
        return false;
      }
    }

    protected void setView(BookViewHolder holder, Book book) {
      LogUtil.logd("ShelfBookAdapter", "setView..............");
      // When the app setting allows images, the small cover URL is loaded with the shared cover
      // options; otherwise the default cover drawable is shown. The name is set in both cases.
      if (ReaderApplication.getInstance().showImage()) {
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        holder.bookName.setText(book.bookName);
      } else {
        holder.imageView.setImageResource(R.drawable.cover_default);
        holder.bookName.setText(book.bookName);
      }
    }

    @Override
    public int getItemCount() {
      LogUtil.logd("BookRecyclerAdapter", "getItemCount=" + (books.size()+extraViews.size()));
      // The count is books plus extraViews.
      return this.books == null ? 0 : this.books.size() + extraViews.size();
    }

    @Override
    public void onClick(View v) {
      // A click with no listener set does nothing.
      if (bookClickListener != null) bookClickListener.onBookClick(v, (Book)v.getTag());
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
      this.bookClickListener = listener;
    }

    /**
     * Looks up every child view once per holder; ids missing from the inflated layout leave their
     * fields null, and setView only touches imageView and bookName.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder{
      public ImageView imageView, limitFree, titleIconArrow, titleIconStatus, delText;
      public TextView bookName, introduce, bookAuthor, updateTime, rankCountBg, notifyNum, progressText;

      public BookViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.book_icon);
        bookName = (TextView) view.findViewById(R.id.book_name);
        introduce = (TextView) view.findViewById(R.id.book_introduce);
        bookAuthor = (TextView) view.findViewById(R.id.book_author);
        updateTime = (TextView) view.findViewById(R.id.update_time);
        titleIconArrow = (ImageView) view.findViewById(R.id.title_icon_arrow);
        titleIconStatus = (ImageView) view.findViewById(R.id.title_icon_status);
        rankCountBg = (TextView) view.findViewById(R.id.rank_text);
        notifyNum = (TextView) view.findViewById(R.id.book_update);
        delText = (ImageView) view.findViewById(R.id.del_book);
        progressText = (TextView) view.findViewById(R.id.read_progress_text);
      }
    }

    /**
     * Holder for footer_loading_item; onBindViewHolder leaves it as inflated.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
      public TextView footerTextView;

      public FooterViewHolder(View view) {
        super(view);
      }
    }
  }

  /**
   * Plain container for one row's views, with no behaviour of its own.
   */
  public static class CacheHolder {
    public ImageView imageView, limitFree, status;
    public TextView bookName, introduce, bookAuthor, bookSort, updateTime;
  }
}
