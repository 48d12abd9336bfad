/*
 * Shows a grid of recommended books, inflating one cell per position with the book's name and,
 * when the application's showImage() allows it, the book's small cover loaded through the shared
 * ImageLoader. Each cell is tagged with its Book so that onClick can hand the book to the
 * registered OnBookClickListener.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.ViewHolder;

public class GridViewAdapterRecommend extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<Book> books;
	private OnBookClickListener onBookClickListener;

	public GridViewAdapterRecommend(Context context, List<Book> books) {
		super();
		this.context = context;
		this.books = books;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list is treated as empty, so the grid shows no cells.
		return books == null ? 0 : books.size();
	}

	public Object getItem(int position) {
		return books == null ? null : books.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder(null);
		// A fresh cell is inflated on every call and convertView is not reused, so each returned
		// view carries only this position's data and tag.
		convertView = inflater.inflate(R.layout.view_book_recommend_info_item, parent, false);
		holder.cover = (ImageView) convertView.findViewById(R.id.book_recommend_bookinfo_item_img);
		holder.name = (TextView) convertView.findViewById(R.id.book_recommend_bookinfo_item_title);

		Book book = books.get(position);

		holder.name.setText(book.getBookName());
		// When images are off, no load is started and the cover keeps whatever the layout defines.
		if (ReaderApplication.getInstance().showImage()) {
			ImageLoader.getInstance().displayImage(book.getIconUrlSmall(), holder.cover, ImageLoaderOptUtils.getBookCoverOpt());
		}
		
		// onClick reads this tag back and casts it, so it must be the Book itself.
		convertView.setTag(book);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is cast to Book as getView sets it; a click with no listener set does nothing.
		Book book = (Book) v.getTag();
		if (onBookClickListener != null) {
			onBookClickListener.onBookClick(v, book);
		}
	}

	public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
		this.onBookClickListener = onBookClickListener;
	}

	public interface OnBookClickListener {

		void onBookClick(View bookView, Book book);
	}

}
