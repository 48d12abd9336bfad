/*
 * Builds one book row or cell for a shelf's grid or list in one of four display modes, given by
 * viewType. A new view is inflated from the mode's layout, and its child views are cached in a
 * GenerateLayout.CacheHolder set as the view's tag. Each getView call then fills that holder from
 * the Book at the position. Every mode ends by loading the small cover, or a default image when
 * the application's showImage() returns false.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.GenerateLayout;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * Built by ShelfAdapter with the shelf's layoutType as viewType.
 */
public class BookListAdapter3 extends ArrayAdapter<Book> {
    final GenerateLayout layout;

    /**
     * Used in mode 1 and for position 0 in mode 2.
     */
    private int firstLayoutId = R.layout.first_book_item;

    // Layout for the items after the first one
    private int bookLayoutId = 2130903222;

    /**
     * Used in mode 0.
     */
    private int firstTypeLayoutId = R.layout.book_type_first_item;

    /**
     * Used in mode 3.
     */
    private int tallLayoutId = R.layout.book_first_new_book_item;

    /**
     * Display mode 0 to 3 that selects the layout and which fields are filled; the four-argument
     * constructor leaves it at 0.
     */
    private int viewType;

    /**
     * Shelf configuration passed in by ShelfAdapter; it is only stored here.
     */
    public JSONObject config;

    public BookListAdapter3(GenerateLayout layout, Context context,
                            int textViewResourceId, List<Book> objects) {
        super(context, textViewResourceId, objects);
        this.layout = layout;
    }

    public BookListAdapter3(GenerateLayout layout, Context context,
                            int textViewResourceId, List<Book> objects, int viewType,
                            JSONObject config) {
        this(layout, context, textViewResourceId, objects);
        this.viewType = viewType;
        this.config = config;
    }

    /**
     * In mode 2, position 0 gets type 0 and all other positions get type 1. This keeps the
     * differently laid out first row from being recycled for later rows, and the reverse.
     */
    @Override
    public int getItemViewType(int position) {
        if (viewType == 2) {
            return position == 0 ? 0 : 1;
        }
        return super.getItemViewType(position);
    }

    /**
     * Two types only in mode 2, to match getItemViewType; other modes keep ArrayAdapter's count.
     */
    @Override
    public int getViewTypeCount() {
        return viewType == 2 ? 2 : super.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Book book = getItem(position);

        // Inflation and holder setup happen only for a fresh view. A recycled view keeps the
        // layout it was inflated with, which the view types above keep consistent in mode 2.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    convertView = layout.ll.inflate(firstTypeLayoutId,
                            null);
                    break;
                case 1:
                    convertView = layout.ll.inflate(firstLayoutId, null);
                    break;
                case 2:
                    convertView = layout.ll
                            .inflate(position == 0 ? firstLayoutId
                                    : bookLayoutId, null);
                    break;
                case 3:
                    convertView = layout.ll.inflate(tallLayoutId, null);
                    break;
            }

            // findViewById returns null for ids the chosen layout lacks, so some holder fields can
            // be null; bookSort and imageView are checked before use.
            GenerateLayout.CacheHolder holder = new GenerateLayout.CacheHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.image_icon);
            holder.status = (ImageView) convertView
                    .findViewById(R.id.image_status);
            holder.limitFree = (ImageView) convertView
                    .findViewById(R.id.limit_free);
            holder.bookName = (TextView) convertView
                    .findViewById(R.id.item_book_name);
            holder.bookAuthor = (TextView) convertView
                    .findViewById(R.id.item_book_author);
            holder.bookSort = (TextView) convertView
                    .findViewById(R.id.item_book_sort);
            holder.updateTime = (TextView) convertView
                    .findViewById(R.id.book_update_time);
            holder.introduce = (TextView) convertView
                    .findViewById(R.id.book_introduce);
            convertView.setTag(holder);
        }

        switch (viewType) {
            case 0:
                // Mode 0 casts the root view to ImageView and loads the full imageUrl into it, so
                // the inflated root must be an ImageView.
                ImageLoader.getInstance().displayImage(book.imageUrl,
                        (ImageView) convertView,
                        ImageLoaderOptUtils.getBookCoverOpt());
                break;
            // The author gets a fixed label prefix, and limitFree is shown only when xianMian is
            // true.
            case 1:
                ((GenerateLayout.CacheHolder) convertView.getTag()).bookName
                        .setText(book.bookName);
                ((GenerateLayout.CacheHolder) convertView.getTag()).introduce
                        .setText(book.content);
                ((GenerateLayout.CacheHolder) convertView.getTag()).bookAuthor
                        .setText("作者：" + book.authorName);
                ((GenerateLayout.CacheHolder) convertView.getTag()).updateTime
                        .setText(book.updateTime);
                ((GenerateLayout.CacheHolder) convertView.getTag()).limitFree
                        .setVisibility(book.xianMian ? View.VISIBLE
                                : View.GONE);
                break;
            case 2:
                // A name with a full-width colon is split at the first one into two parts. For
                // example "A：B：C" gives ["A", "B：C"] and shows "A :《B：C》". Because of the contains
                // check and the limit of 2, array[1] always exists, and "A：" gives ["A", ""].
                if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {
                    String array[] = book.bookName.split("\\：", 2);
                    ((GenerateLayout.CacheHolder) convertView.getTag()).bookName.setText(String.format("%s :《%s》", array[0], array[1]));
                } else {
                    ((GenerateLayout.CacheHolder) convertView.getTag()).bookName
                            .setText(book.bookName);
                }
                // Only some layouts have this view, so the holder field can be null.
                if(((GenerateLayout.CacheHolder) convertView.getTag()).bookSort!=null){
                    ((GenerateLayout.CacheHolder) convertView.getTag()).bookSort
                            .setText(book.sort);
                }
                // Only the first row has the introduction and author; it hides its update time.
                if (position == 0) {
                    ((GenerateLayout.CacheHolder) convertView.getTag()).introduce
                            .setText(book.content);
                    ((GenerateLayout.CacheHolder) convertView.getTag()).bookAuthor
                            .setText("作者：" + book.authorName);
                    ((GenerateLayout.CacheHolder) convertView.getTag()).updateTime
                            .setVisibility(View.GONE);
                    ((GenerateLayout.CacheHolder) convertView.getTag()).limitFree
                            .setVisibility(book.xianMian ? View.VISIBLE
                                    : View.GONE);
                }
                break;
            // Mode 3 shows the author without the label prefix used in modes 1 and 2.
            case 3:
                ((GenerateLayout.CacheHolder) convertView.getTag()).bookName
                        .setText(book.bookName);
                ((GenerateLayout.CacheHolder) convertView.getTag()).bookAuthor
                        .setText(book.authorName);
                ((GenerateLayout.CacheHolder) convertView.getTag()).limitFree
                        .setVisibility(book.xianMian ? View.VISIBLE
                                : View.GONE);
                break;
            default:
                break;
        }

        if (((GenerateLayout.CacheHolder) convertView.getTag()).imageView != null) {
            // Setting the default drawable when images are off also replaces a cover left over
            // from a recycled view.
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(book.iconUrlSmall,
                        ((GenerateLayout.CacheHolder) convertView.getTag()).imageView,
                        ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                ((GenerateLayout.CacheHolder) convertView.getTag()).imageView
                        .setImageResource(R.drawable.image_default_book_newzy);
            }

        }
        return convertView;
    }
}
