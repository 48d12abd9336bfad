/*
 * Binds Book objects to rows of an Android list or grid, choosing the row layout and the fields to
 * fill from an integer display mode. getView inflates a layout through the factory's inflater only
 * when no view is recycled. It caches the child views in a CacheHolder kept as the view's tag,
 * then fills text for the current mode and loads the small cover. In mode 2 the first row is a
 * list item and every later row a grid item, and getItemViewType and getViewTypeCount report this
 * so recycled views keep the right layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.LayoutFactory;
import com.solviro.reader.activity.read.LayoutFactory$CacheHolder;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class BookListAdapter2 extends ArrayAdapter<Book> {
	final LayoutFactory factory;

	/**
	 * Set only by the six-argument constructor and left at 0 by the four-argument one. 0 shows the
	 * cover only, 1 a list row, 2 a list first row followed by grid rows, and 3 and 4 a detail
	 * card.
	 */
	private int displayMode;
	private int listLayoutId = R.layout.shelf_list_item_for_selling;
	private int gridItemLayoutId = R.layout.shelf_grid_item_for_selling;

	private int coverLayoutId = R.layout.cnt_book_cover;
	private int detailLayoutId = R.layout.cnt_book_detail_card;

	public JSONObject extra;

	public BookListAdapter2(LayoutFactory layoutFactory, Context context, int resource, List<Book> objects) {
		super(context, resource, objects);
		factory = layoutFactory;
	}

	public BookListAdapter2(LayoutFactory layoutFactory, Context context, int textViewResourceId, List<Book> objects, int displayMode, JSONObject json) {
		this(layoutFactory, context, textViewResourceId, objects);
		this.displayMode = displayMode;
		this.extra = json;
	}
	
	/**
	 * In mode 2, position 0 is type 0 and every other position is type 1, so a list row is never
	 * recycled into a grid cell. Other modes use ArrayAdapter's single type.
	 */
	public int getItemViewType(int position) {
		if (displayMode == 2) {
			if (position==0) return 0;
			else return 1;
		} else {
			return super.getItemViewType(position);
		}
	}
	
	public int getViewTypeCount() {
		if (displayMode == 2) {
			return 2;
		} else {
			return super.getViewTypeCount();
		}		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Book book = getItem(position);
		LayoutFactory$CacheHolder holder;
		
		if (convertView==null) {			
			
			// displayMode must be 0 to 4; any other value inflates no view and leaves convertView
			// null.
			switch (displayMode) {
			case 0:
				// In mode 0 the inflated root must itself be an ImageView, because the binding
				// below casts convertView to one.
				convertView = factory.ll.inflate(coverLayoutId, null);
				break;

			case 1:
				convertView = factory.ll.inflate(listLayoutId, null);
				break;
				
			case 2:
				if (position == 0) {
					convertView = factory.ll.inflate(listLayoutId, null);
				} else {
					convertView = factory.ll.inflate(gridItemLayoutId, null);
				}
				break;

            case 3:
            case 4:
				convertView = factory.ll.inflate(detailLayoutId, null);				
				break;
			}
			
			// Views missing from the chosen layout are stored as null; the binding below checks
			// only bookSort and imageView for null.
			holder = new LayoutFactory$CacheHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.book_icon);	
			holder.status = (ImageView) convertView.findViewById(R.id.book_right_top_state);
			holder.limitFree = (ImageView) convertView.findViewById(R.id.book_limit_free);
			holder.bookName = (TextView) convertView.findViewById(R.id.book_name);
			holder.bookAuthor = (TextView) convertView.findViewById(R.id.book_author);
			holder.bookSort = (TextView) convertView.findViewById(R.id.book_sort);
			holder.updateTime = (TextView) convertView.findViewById(R.id.book_update_time);
			holder.introduce = (TextView) convertView.findViewById(R.id.book_introduce);

			convertView.setTag(holder);
			
		} else {
			// A recycled view carries the holder made when it was first inflated, so the
			// findViewById lookups are not repeated.
			holder = (LayoutFactory$CacheHolder) convertView.getTag();
		}	
		
		switch (displayMode) {
		case 0: {
                // Mode 0 loads the full-size imageUrl, not iconUrlSmall, into the root view.
                ImageView imageView = (ImageView) convertView;
                ImageLoader.getInstance().displayImage(book.imageUrl, imageView, ImageLoaderOptUtils.getBookCoverOpt());
		}
		break;
		    case 1: {
			holder.bookName.setText(book.bookName);
			holder.introduce.setText(book.content);
			holder.bookAuthor.setText("作者："+book.authorName);
			holder.updateTime.setText(book.updateTime);
			holder.limitFree.setVisibility(book.xianMian?View.VISIBLE:View.GONE);
		}
		break;

		case 2:
		{
			// A name containing a full-width colon is split at its first colon only, so "A：B：C"
			// becomes "A :《B：C》".
			if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {
				String[] name = book.bookName.split("\\：", 2);
				holder.bookName.setText(String.format("%s :《%s》", name[0], name[1]));
			} else {
				holder.bookName.setText(book.bookName);
			}
			if (holder.bookSort != null) {
				holder.bookSort.setText(book.sort);
			}
			
			// Only the first row, inflated from the list layout, fills the intro, author and free
			// badge and hides the update time; later grid rows get only the name and sort.
			if (position == 0) {
				holder.introduce.setText(book.content);
				holder.bookAuthor.setText("作者："+book.authorName);
				holder.updateTime.setVisibility(View.GONE);
				holder.limitFree.setVisibility(book.xianMian?View.VISIBLE:View.GONE);
			}
		}
		break;
		
	    case 3:
	    case 4:
		{		
			holder.bookName.setText(book.bookName);		
			holder.bookAuthor.setText(book.authorName);
			holder.limitFree.setVisibility(book.xianMian?View.VISIBLE:View.GONE);
		}
		break;
		}
		
		// When the layout has an icon, every mode ends by loading iconUrlSmall if the application
		// allows images, and otherwise sets a default cover, so a recycled view never keeps the
		// previous book's image.
		if (holder.imageView!=null) {
		    if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
		    } else {
                holder.imageView.setImageResource(R.drawable.book_default_cover);
		    }
		}
		
		return convertView;
	}
}
