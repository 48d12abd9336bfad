/*
 * RecyclerView adapter for a list of books. addAllBook appends under a lock and notifies the
 * inserted range. onBindViewHolder fills each row's cover and name and tags the row with its Book,
 * and a click passes that tagged Book to the registered listener. getItemViewType always returns
 * TYPE_NORMAL, so only book rows are created.
 */
package com.solviro.reader.activity.read;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookClickListener;

public class LayoutFactory$BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements View.OnClickListener {
	final LayoutFactory layoutFactory;
	/**
	 * Guards addAllBook only; reads of books elsewhere take no lock.
	 */
	private final Object lock = new Object();
	private static final int TYPE_NORMAL = 3;

	private Context context;
	private int itemLayoutId;
	private BookClickListener bookClickListener = null;
	List<Book> books = new ArrayList<Book>();
	private List<View> footerViews = new ArrayList<View>();

	public LayoutFactory$BookRecyclerAdapter(LayoutFactory layoutFactory, Context context, int itemLayoutId) {
		super();
		this.layoutFactory = layoutFactory;
		this.context = context;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LogUtil.logd("ShelfBookAdapter", "position=1, viewType=" + viewType);
		RecyclerView.ViewHolder viewHolder = null;
		// Type 3 inflates the caller's item layout and makes the row clickable. Type 1 inflates
		// layout_page as a footer, and any other type yields null.
		if (viewType == TYPE_NORMAL) {
			View view = LayoutInflater
					.from(parent.getContext())
					.inflate(itemLayoutId, parent, false);
			view.setOnClickListener(this);
			viewHolder = new LayoutFactory$BookRecyclerAdapter$BookViewHolder(this, view);
		}else if(viewType == 1){
			View view = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.layout_page, parent, false);
			viewHolder = new LayoutFactory$BookRecyclerAdapter$FooterViewHolder(this, view);
		}

		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		return TYPE_NORMAL;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		LogUtil.logd("BookRecyclerAdapter", "onBindViewHolder=" + position);
		if(holder instanceof LayoutFactory$BookRecyclerAdapter$FooterViewHolder){

		}else if(holder instanceof LayoutFactory$BookRecyclerAdapter$BookViewHolder){
			Book book = getItem(position);
			setView((LayoutFactory$BookRecyclerAdapter$BookViewHolder) holder, book);
			// onClick reads this tag, so each click reports the Book last bound to that row.
			holder.itemView.setTag(book);
		}
	}

	public Book getItem(int position) {
		LogUtil.logd("BookRecyclerAdapter", "getItem=" + position);
		return books.get(position);
	}

	public boolean addAllBook(List<Book> bookList) {
		synchronized (lock) {
			// The old size is the first inserted position, e.g. 5 books plus 3 new ones notify
			// positions 5 to 7; nothing is notified if addAll changed nothing.
			int size = books.size();
			boolean result =  books.addAll(bookList);
			if(result) {
				notifyItemRangeInserted(size, bookList.size());
			}
			return result;
		}
	}

	protected void setView(LayoutFactory$BookRecyclerAdapter$BookViewHolder holder, Book bookInfo) {
		LogUtil.logd("ShelfBookAdapter", "setView..............");
		// With images off, only the placeholder cover is set, and the book name is still shown.
		if(ReaderApplication.getInstance().showImage()){
			ImageLoader.getInstance()
					.displayImage(
							bookInfo.iconUrlSmall, holder.imageView,
							ImageLoaderOptUtils.getBookCoverOpt());
			holder.bookName.setText(bookInfo.bookName);
		} else {
			holder.imageView.setImageResource(R.drawable.cover);
			holder.bookName.setText(bookInfo.bookName);
		}
	}

	@Override
	public int getItemCount() {
		LogUtil.logd("BookRecyclerAdapter", "getItemCount=" + (books.size() + footerViews.size()));
		// Nothing in this class adds to footerViews, so the count equals the number of books.
		return books == null ? 0 : books.size() + footerViews.size();
	}

	@Override
	public void onClick(View v) {
		// Clicks before a listener is set are ignored.
		if(bookClickListener!=null) {
			bookClickListener.onBookClick(v, (Book) v.getTag());
		}
	}
	
	public void setOnBookClickListener(BookClickListener listener) {
		this.bookClickListener = listener;
	}


}
