/*
 * Builds one view per shelf from ShelfItem data. Each shelf is rendered by its layoutType: 0 is a
 * GridView, 1 and 2 are a ListView backed by a BookListAdapter3, and 3 is a BookViewPager at
 * position 0 or a RecyclerView grid elsewhere. Book clicks go to the layout as the item click
 * listener, or to the listeners in this package, which call recommendFrag.openBook. Shelves other
 * than position 0 and layoutType 0 get a title, and for three exact shelf names a "more" label
 * that opens the library screen.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.GenerateLayout;
import com.solviro.reader.view.BookViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners created here reach the fragment through the layout field.
 */
public class ShelfAdapter extends ArrayAdapter<ShelfItem> {

    /**
     * Gives access to the inflater, activity, book parsing and fragment used by getView and the
     * listeners.
     */
    final GenerateLayout layout;
    private boolean enabled = true;
    private int initialColumns = 1;

    public ShelfAdapter(GenerateLayout layout, Context context,
                        int textViewResourceId, List<ShelfItem> objects) {
        super(context, textViewResourceId, objects);
        this.layout = layout;
    }

    /**
     * Each position is its own view type, so a recycled view only returns to the position that
     * built it. That is why getView fills content only when convertView is null.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the distinct types returned by getItemViewType, and be at least one.
        return Math.max(1, getCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShelfItem shelfItem = getItem(position);
        int layoutType = shelfItem.layoutType;
        // Everything below, including the book list, is built only once per position view.
        if (convertView == null) {
            // Converts the shelf's JSON book array into Book objects for whichever widget is
            // chosen.
            List<Book> bookList = layout.getBookList(shelfItem.bookArray);
            // Replaces the shelf's adapter each time a new view is built; the layoutType is passed
            // as BookListAdapter3's display mode.
            shelfItem.adapter = new BookListAdapter3(layout, layout.activity, 0, bookList, layoutType, shelfItem.config);

            if (layoutType == 0) {
                convertView = layout.ll.inflate(
                        R.layout.book_shelf_gridview, null);
                ((GridView) convertView).setAdapter(shelfItem.adapter);
                ((GridView) convertView).setOnItemClickListener(layout);
                convertView.setTag(bookList);
            }

            // layoutType 3 uses a pager for the first shelf and a recycler grid for later shelves,
            // with no BookListAdapter3 attached.
            if (layoutType == 3) {
                if (position == 0) {
                    new ArrayList<Book>();
                    convertView = layout.ll.inflate(R.layout.book_first_new_pager, null);
                    BookViewPager bookViewPager = (BookViewPager) convertView.findViewById(R.id.book_view_pager);
                    bookViewPager.addBooks(bookList);
                    // A tap opens the book at the pager's current position, wrapped over bookList.
                    bookViewPager.setOnSingleTouchListener(new BookPagerTouchListener2(this, bookList, bookViewPager));
                } else {
                    convertView = layout.ll.inflate(R.layout.book_another_recyclerview, null);
                    RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.book_recycler_view);
                    // Passing false lets the enclosing views keep intercepting touches over this
                    // grid.
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                    // Column count of the grid depends on the site
                    int number = 4;
                    switch (Constants.SITE_TYPE) {
                        case RUO_CHU:
                            number = 3;
                            break;
                        default:
                            break;
                    }
                    // For example, 12 books fill 3 rows with the default 4 columns, or 4 rows for
                    // RUO_CHU with 3 columns.
                    recyclerView.setLayoutManager(new GridLayoutManager(layout.activity, number));
                    GenerateLayout.BookRecyclerAdapter adapter = layout.new BookRecyclerAdapter(layout.activity, R.layout.book_other_item);
                    // Recycler cells report clicks through OnBookClickListener rather than the
                    // layout's item click handler.
                    adapter.setOnBookClickListener(new BookClickListener2(this));
                    recyclerView.setAdapter(adapter);
                    recyclerView.setHasFixedSize(true);
                    // Books are added after the adapter is attached.
                    adapter.addAllBook(bookList);
                }
            }

            // Mode 2 also removes the list dividers.
            if (layoutType == 1 || layoutType == 2) {
                convertView = layout.ll.inflate(
                        R.layout.book_shelf_listview, null);
                ListView listView = (ListView) convertView
                        .findViewById(R.id.list_view);
                listView.setOnItemClickListener(layout);
                listView.setAdapter(shelfItem.adapter);
                listView.setTag(bookList);

                if (layoutType == 2) {
                    listView.setDividerHeight(0);
                    listView.setDivider(null);
                }
            }
        }
        // A layoutType outside 0 to 3 leaves convertView null, which this check skips. Position 0
        // and grid shelves get no title.
        if (convertView != null && layoutType != 0 && position != 0) {
            TextView title = (TextView) convertView
                    .findViewById(R.id.book_class);
            title.setText(shelfItem.shelfName);
            // Not every layout has this label, so it is checked for null.
            View labelMore = convertView.findViewById(R.id.lable_more);
            if (labelMore != null) {
                // The names are matched exactly. For any other name the label keeps its layout's
                // default visibility and has no click listener.
                if ("免费新作".equals(shelfItem.shelfName)) {
                    labelMore.setVisibility(View.VISIBLE);
                    labelMore.setOnClickListener(new OpenFreeLibraryListener(this));
                } else if ("VIP精品".equals(shelfItem.shelfName)) {
                    labelMore.setVisibility(View.VISIBLE);
                    labelMore.setOnClickListener(new OpenPaidLibraryListener(this));
                } else if("完本佳作".equals(shelfItem.shelfName)) {
                    labelMore.setVisibility(View.VISIBLE);
                    labelMore.setOnClickListener(new OpenFinishedLibraryListener(this));
                }
            }

        }
        return convertView;
    }
}
