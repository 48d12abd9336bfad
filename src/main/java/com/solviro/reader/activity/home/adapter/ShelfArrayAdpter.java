/*
 * Builds the home list's rows, one view for each shelf. The view type is the position, so a
 * recycled view only returns to its own row, and getView returns it as it is without binding it
 * again. New rows turn the shelf's JSON book array into Book objects and then into a pager or a
 * four-column grid. The grid rows also fill in the header. The static methods give the unnamed
 * listener classes access to the fragment, and let them open a shelf's more list through the
 * fragment.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.BookViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.AdvertiseTouchListener;
import unnamed.BannerBookTouchListener;
import unnamed.FinishedBooksClickListener;
import unnamed.FreeBooksClickListener;
import unnamed.PaidBooksClickListener;
import unnamed.ShelfBookClickListener;
import unnamed.ShelfBookClickListenerAlt;
import unnamed.ShelfMoreClickListener;

/**
 * One row per shelf, built from shelf.layoutId: 1 an advertise pager, 2 a book banner, 3 a banner
 * for the first shelf and a cover grid after it, any other a cover grid. Books open through the
 * fragment.
 */
public class ShelfArrayAdpter extends ArrayAdapter<BaseShelf> {

	/**
	 * Activities that open books or more lists are started from this fragment, not from the
	 * adapter's context.
	 */
	private BaseNetListFragment fragment;

	public ShelfArrayAdpter(Context context, BaseNetListFragment fragment, int resource, List<BaseShelf> objects) {
		super(context, resource, objects);
		this.fragment = fragment;
	}

	public static BaseNetListFragment getFragment(ShelfArrayAdpter adapter) {
		return adapter.fragment;
	}

	/** 打开书架的“更多”列表 */
	public static void openShelfMore(ShelfArrayAdpter adapter, String moreUrl, String title) {
		Intent intent = new Intent(adapter.getContext(), BookListActivity.class);
		intent.putExtra("bookListUrl", moreUrl);
		// A null or empty title is replaced with a fixed default caption; showTop is always passed
		// as true.
		intent.putExtra("title", StringUtil.strNotNull(title) ? title : "更多");
		intent.putExtra("showTop", true);
		adapter.fragment.startActivity(intent);
	}

	/**
	 * Every position is its own view type, so a row view only comes back to the shelf that built
	 * it.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs at least one type, so an empty adapter still reports 1; with 6 shelves it
		// reports 6, which covers types 0 to 5.
		return Math.max(1, getCount());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view can only be this position's own earlier view, which already holds its
		// books and listeners, so nothing is bound again.
		if (convertView != null) {
			return convertView;
		}
		BaseShelf shelf = getItem(position);
		// A null list gives no books, so the row is still built, just empty.
		List<Book> books = getBooks(shelf.list);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view;
		if (shelf.layoutId == 1) {
			view = inflater.inflate(R.layout.layout_advertise, parent, false);
			AdvertiseViewPager pager = (AdvertiseViewPager) view.findViewById(R.id.advertise_pager);
			pager.addBooks(books);
			pager.setOnSingleTouchListener(new AdvertiseTouchListener(this, books, pager));
		} else if (shelf.layoutId == 2 || (shelf.layoutId == 3 && position == 0)) {
			view = inflater.inflate(R.layout.layout_top, parent, false);
			BookViewPager pager = (BookViewPager) view.findViewById(R.id.book_view_pager);
			pager.addBooks(books);
			pager.setOnSingleTouchListener(new BannerBookTouchListener(this, books, pager));
		} else {
			view = inflater.inflate(R.layout.layout_3, parent, false);
			RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.shelf_recycler);
			// Four columns, e.g. 10 books make three rows of 4, 4 and 2.
			recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
			BookRecyclerAdapter adapter = new BookRecyclerAdapter(getContext(), R.layout.home_list_book_item_h);
			// Layout 3 grids and every other grid get different book click listeners.
			adapter.setOnBookClickListener(shelf.layoutId == 3 ? new ShelfBookClickListener(this) : new ShelfBookClickListenerAlt(this));
			recyclerView.setAdapter(adapter);
			adapter.addAllBook(books);
			bindHeader(view, shelf);
		}
		return view;
	}

	private void bindHeader(View view, BaseShelf shelf) {
		TextView title = (TextView) view.findViewById(R.id.shelf_title);
		title.setText(shelf.shelfName);
		View more = view.findViewById(R.id.shelf_more);
		// Three fixed shelf names have their own more listeners; any other shelf needs a non-empty
		// moreUrl to get one.
		if ("免费新作".equals(shelf.shelfName)) {
			more.setOnClickListener(new FreeBooksClickListener(this));
		} else if ("VIP精品".equals(shelf.shelfName)) {
			more.setOnClickListener(new PaidBooksClickListener(this));
		} else if ("完本佳作".equals(shelf.shelfName)) {
			more.setOnClickListener(new FinishedBooksClickListener(this));
		} else if (StringUtil.strNotNull(shelf.moreUrl)) {
			more.setOnClickListener(new ShelfMoreClickListener(this, shelf));
		} else {
			// Without a listener the more view is left as the layout has it and is not made
			// visible.
			return;
		}
		more.setVisibility(View.VISIBLE);
	}

	private List<Book> getBooks(JSONArray array) {
		List<Book> books = new ArrayList<Book>();
		// The null check inside the loop condition makes a null array give an empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			books.add(new Book(JsonUtil.getJSONObject(array, i)));
		}
		return books;
	}
}
