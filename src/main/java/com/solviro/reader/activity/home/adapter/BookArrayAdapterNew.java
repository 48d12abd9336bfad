/*
 * Binds Book items to list rows like BookArrayAdapter, but with six row view types. The list mode
 * is a BookArrayAdapterNew$EnumBookArrayLayoutType that can be replaced after construction.
 * getItemViewType maps the enum, and in LAYOUT_2 also the position, to a type. getView inflates a
 * layout for that type only when no row is recycled, caches its child views in a tagged holder,
 * fills the type-specific fields, and then sets the cover image. The cover prefers imageUrl when
 * it starts with http and otherwise uses iconUrlSmall.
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
 * @Description: 自定义Book样式
 */
public class BookArrayAdapterNew extends ArrayAdapter<Book> {

	/**
	 * View-type numbers 0 to 5, returned by getItemViewType and switched on in getView.
	 * getViewTypeCount must stay above the largest one.
	 */
	public static final int Layout_item_0 = 0; // 全封面模式
	public static final int Layout_item_1 = 1; // 封面类非全封面模式
	public static final int Layout_item_2 = 2; // 封面类非全封面模式
	public static final int Layout_item_3 = 3; // 封面类非全封面模式
	public static final int Layout_item_4 = 4;
	public static final int Layout_item_5 = 5;

	private int itemLayout0 = R.layout.bookshelf_listview_item0; // 全封面模式
	private int itemLayout1 = R.layout.bookshelf_listview_item_;
	private int itemLayout2 = R.layout.bookshelf_listview_item2;
	private int itemLayout3 = R.layout.bookshelf_listview_item3;
	private int itemLayout4 = R.layout.bookshelf_listview_item4;
	private int itemLayout5 = R.layout.bookshelf_listview_item5;

	/**
	 * Null after the three-argument constructor until setmBookArrayLayoutType is called.
	 * getItemViewType switches on this field, and a switch on a null enum throws
	 * NullPointerException, so it must be set before the list draws rows.
	 */
	private BookArrayAdapterNew$EnumBookArrayLayoutType layoutType;
	private LayoutInflater inflater;

	public BookArrayAdapterNew(Context context, int resource, List<Book> list) {
		super(context, resource, list);
		inflater = LayoutInflater.from(context);
	}

	public BookArrayAdapterNew(Context context, int resource, List<Book> list, BookArrayAdapterNew$EnumBookArrayLayoutType bookArrayLayoutType) {
		super(context, resource, list);
		this.layoutType = bookArrayLayoutType;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only stores the new type. The setter triggers no redraw by itself.
	 */
	public void setmBookArrayLayoutType(
			BookArrayAdapterNew$EnumBookArrayLayoutType bookArrayLayoutType) {
		this.layoutType = bookArrayLayoutType;
	}

	@Override
	public int getViewTypeCount() {
		// Covers types 0 to 5. ListView requires every value from getItemViewType to be below this
		// count.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		int viewMode = Layout_item_1;
		switch (layoutType) {

		case LAYOUT_0:
			viewMode = Layout_item_0;
			break;
		case LAYOUT_1:
			viewMode = Layout_item_1;
			break;
		// The first row gets the detailed layout and later rows get layout 2, so positions 0, 1
		// and 2 give types 1, 2 and 2.
		case LAYOUT_2:
			if (position == 0) {
				viewMode = Layout_item_1;
			} else {
				viewMode = Layout_item_2;
			}
			break;
		case LAYOUT_4:
			viewMode = Layout_item_4;
			break;
		case LAYOUT_3:
			viewMode = Layout_item_3;
			break;
		// LAYOUT_5 reuses row type 2 and LAYOUT_6 maps to type 5, so from here on the enum value
		// and the type number differ.
		case LAYOUT_5:
			viewMode = Layout_item_2;
			break;
		case LAYOUT_6:
			viewMode = Layout_item_5;
			break;
		// Every enum constant has its own case, so a non-null layoutType never reaches this
		// branch.
		default:
			break;
		}

		return viewMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewMode = getItemViewType(position);
		Book book = getItem(position);
		BookArrayAdapterNew$CacheHolder holder = null;
		// A layout is inflated only for a new row. A recycled row arrives with a holder of the
		// same type in its tag.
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
			case Layout_item_4:
				convertView = inflater.inflate(itemLayout4, null);
				break;
			case Layout_item_5:
				convertView = inflater.inflate(itemLayout5, null);
				break;
			default:
				break;
			}

			holder = new BookArrayAdapterNew$CacheHolder();
			// Lookups for ids the chosen layout lacks leave null fields. The bind switch uses only
			// the fields expected for each type.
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
			holder = (BookArrayAdapterNew$CacheHolder) convertView.getTag();
		}
		switch (viewMode) {
		case Layout_item_0:
			// Type 0 expects the inflated root to be an ImageView; otherwise the cast throws
			// ClassCastException.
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
			// Splits at the first full-width colon, so "Part One：The Sea" is shown as "Part One
			// :《The Sea》". The limit of 2 always yields two entries and keeps any later colons in
			// the second part.
			if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {
				String[] bookNameArrays = book.bookName.split("\\：", 2);
				holder.bookName.setText(String.format("%s :《%s》", bookNameArrays[0], bookNameArrays[1]));

			} else {
				holder.bookName.setText(book.bookName);
			}
			if (holder.bookSort != null) {
				holder.bookSort.setText(book.sort);
			}
			break;
		case Layout_item_3:
			holder.bookName.setText(book.bookName);
			holder.bookAuthor.setText(book.authorName);
			holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
			break;

		// Type 4 sets only the title and the limit-free badge. Type 5 has no case here, so it gets
		// only the cover below.
		case Layout_item_4:
			holder.bookName.setText(book.bookName);
			holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
			break;
		default:
			break;
		}

		// 所有的都要显示图片
		if (holder.imageView != null) {
			if (ReaderApplication.getInstance().showImage()) {
				// An imageUrl starting with http is used first. Otherwise, including when imageUrl
				// fails StringUtil.strNotNull, iconUrlSmall is loaded.
				if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
					ImageLoader.getInstance().displayImage(book.imageUrl, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
				}else{
					ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
				}
			} else {
				// With showImage() off, the shelf's default cover replaces any image left on a
				// recycled row.
				holder.imageView.setImageResource(R.drawable.default_cover_book_shelf);
			}
		}
		return convertView;
	}

}
