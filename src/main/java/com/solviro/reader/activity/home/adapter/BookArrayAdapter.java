/*
 * Binds Book items to list rows in one of four row layouts, chosen by the layoutMode given at
 * construction. getItemViewType maps the mode, and in mode 2 also the position, to a view type.
 * getView inflates the matching layout only when no recycled row is passed in, caches its child
 * views in a holder stored as the view's tag, and fills the fields that type uses. Then, whenever
 * the row has an icon view, it loads the cover or sets a default.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @ClassName: BookArrayAdapter
 * @Description: 自定义Book样式
 */
public class BookArrayAdapter extends ArrayAdapter<Book> {

	/**
	 * View-type numbers returned by getItemViewType and switched on in getView. They must stay
	 * within 0 to 3 to fit getViewTypeCount.
	 */
	public static final int Layout_item_0 = 0; // 全封面模式
	public static final int Layout_item_1 = 1; // 封面类非全封面模式
	public static final int Layout_item_2 = 2; // 封面类非全封面模式
	public static final int Layout_item_3 = 3; // 封面类非全封面模式

	/**
	 * Values for the layoutMode constructor argument. They share numbers with the view types above
	 * but name a mode for the whole list.
	 */
	public static final int Layout_0 = 0; // 全封面模式
	public static final int Layout_1 = 1; // 封面类非全封面模式
	public static final int Layout_2 = 2; // 封面类非全封面模式
	public static final int Layout_3 = 3; // 封面类非全封面模式

	/**
	 * Layout resources inflated for view types 0 to 3, in that order.
	 */
	private int itemLayout0 = R.layout.bookshelf_listview_item0; // 全封面模式
	private int itemLayout1 = R.layout.bookshelf_listview_item_;
	private int itemLayout2 = R.layout.bookshelf_listview_item2;
	private int itemLayout3 = R.layout.bookshelf_listview_item3;

	/**
	 * Fixed for the adapter's lifetime. Any value outside 0 to 3 falls back to view type 1 in
	 * getItemViewType.
	 */
	private int layoutMode;

	private LayoutInflater inflater;

	public BookArrayAdapter(Context context, int resource, List<Book> list, int layoutMode) {
		super(context, resource, list);
		this.layoutMode = layoutMode;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * ListView keeps one recycle pool per type and requires every type number to be below this
	 * count, so the count covers types 0 to 3.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		int viewMode = Layout_1;
		switch (layoutMode) {

		case Layout_0:
			viewMode = Layout_0;
			break;
		case Layout_1:
			viewMode = Layout_1;
			break;
		// Mode 2 gives the first row the detailed layout and every later row layout 2. For
		// example, positions 0, 1 and 2 get types 1, 2 and 2.
		case Layout_2:
			if (position == 0) {
				viewMode = Layout_1;
			} else {
				viewMode = Layout_2;
			}
			break;
		case Layout_3:
			viewMode = Layout_3;
			break;
		}
		return viewMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewMode = getItemViewType(position);
		Book book = getItem(position);
		BookArrayAdapter$CacheHolder holder = null;
		// A recycled convertView comes from the same view type, so the holder in its tag matches
		// the fields this type needs.
		if (convertView == null) {
			switch (viewMode) {
			case Layout_item_0:
				convertView = inflater.inflate(itemLayout0, null);
				break;
			case Layout_item_1:
				convertView = inflater.inflate(itemLayout1, null);
				break;
			case Layout_item_2:
				convertView = inflater.inflate(itemLayout2, null);
				break;
			case Layout_item_3:
				convertView = inflater.inflate(itemLayout3, null);
				break;
			}
			holder = new BookArrayAdapter$CacheHolder();
			// findViewById returns null for ids the inflated layout lacks, so which holder fields
			// are set differs by type. The bind switch below touches only the fields each type's
			// layout is expected to have.
			holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
			holder.status = (ImageView) convertView.findViewById(R.id.icon_status);
			holder.limitFree = (ImageView) convertView.findViewById(R.id.limit_free);
			holder.bookName = (TextView) convertView.findViewById(R.id.title);
			holder.bookAuthor = (TextView) convertView.findViewById(R.id.author_);
			holder.bookSort = (TextView) convertView.findViewById(R.id.subtitle);
			holder.updateTime = (TextView) convertView.findViewById(R.id.rank_count_bg_);
			holder.introduce = (TextView) convertView.findViewById(R.id.progress_text);
			convertView.setTag(holder);
		} else {
			holder = (BookArrayAdapter$CacheHolder) convertView.getTag();
		}
		switch (viewMode) {
		case Layout_item_0:
			// In the full-cover type the inflated root itself must be an ImageView, or this cast
			// throws ClassCastException. This type shows imageUrl, not iconUrlSmall.
			ImageView coverImage = (ImageView) convertView;
			ImageLoader.getInstance().displayImage(book.imageUrl, coverImage, ImageLoaderOptUtils.getBookCoverOpt());
			break;
		case Layout_item_1:
			holder.bookName.setText(book.bookName);
			holder.introduce.setText(book.content);
			holder.bookAuthor.setText("作者：" + book.authorName);
			holder.updateTime.setText(book.updateTime);
			holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
			break;
		case Layout_item_2:
			// Splits at the first full-width colon and puts the rest in book-title brackets, so
			// "Part One：The Sea" becomes "Part One :《The Sea》". With a limit of 2 the array always
			// has two entries: for "A：" the second is empty, and any later colons stay in the
			// second part.
			if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {
				String[] bookNameArrays = book.bookName.split("\\：", 2);
				holder.bookName.setText(String.format("%s :《%s》", bookNameArrays[0], bookNameArrays[1]));

			} else {
				holder.bookName.setText(book.bookName);
			}
			// Not every layout has a subtitle view, so this one is null-checked. The title view is
			// assumed to be present.
			if (holder.bookSort != null) {
				holder.bookSort.setText(book.sort);
			}
			break;
		case Layout_item_3:
			holder.bookName.setText(book.bookName);
			holder.bookAuthor.setText(book.authorName);
			holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
			break;
		}

		// 所有的都要显示图片
		if (holder.imageView != null) {
			// When the application's showImage() is false, no network load starts and the bundled
			// shelf cover is shown instead. The default also replaces any image a recycled row
			// still holds.
			if (ReaderApplication.getInstance().showImage()) {
				ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
			} else {
				holder.imageView.setImageResource(R.drawable.default_cover_book_shelf);
			}
		}
		return convertView;
	}

}
