/*
 * Builds the bookshelf page as a vertical list in which each row is a whole shelf described by
 * ShelfLayoutData. When a row's view is first created, getView has the factory turn the shelf's
 * JSON items into books, wraps them in a BookListAdapter2 stored on the shelf, and inflates a
 * grid, banner pager, recycler grid or list according to the shelf's layout id. Clicks go to the
 * factory as item-click listener, or through the book-click and more listeners here, which reach
 * the factory through this adapter. Every row except layout 0 then gets its title and more link.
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
import com.solviro.reader.activity.read.LayoutFactory;
import com.solviro.reader.activity.read.LayoutFactory$BookRecyclerAdapter;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.Constants;
import com.solviro.reader.view.BookViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShelfLayoutAdapter extends ArrayAdapter<ShelfLayoutData> {

	final LayoutFactory factory;
	private boolean isActive = true;
	private int pageIndex = 1;
	
	public ShelfLayoutAdapter(LayoutFactory layoutFactory, Context context, int resource, List<ShelfLayoutData> objects) {
		super(context, resource, objects);
		factory = layoutFactory;
	}
	
	/**
	 * Each position is its own view type, so a recycled view is only handed back to the same
	 * position and the shelf-building branch runs once per row; getViewTypeCount matches by
	 * returning the item count.
	 */
	public int getItemViewType(int position) {
		return position;
	}
	
	public int getViewTypeCount() {
		return getCount();
	}	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent1) {

		System.out.println("---->执行啦getView");
		final ShelfLayoutData shelf = getItem(position);
		int layoutId = shelf.layoutId;
		List<Book> plainBooks = null;
		
		// Shelf content is bound only when the view is created; a recycled view for this position
		// is returned with the books it already shows, and plainBooks stays null.
		if (convertView == null) {
			
			plainBooks = factory.getBookList(shelf.items);
			// The shelf's layout id doubles as BookListAdapter2's display mode, and the shelf
			// config becomes its extra JSON; the adapter is stored on the shelf even for layouts 3
			// and 4, which don't use it.
			BookListAdapter2 adapter = new BookListAdapter2(factory, factory.activity, 0, plainBooks, layoutId, shelf.config);
			shelf.adapter = adapter;
		
                    // Layout 0 is a grid, 3 a banner pager at row 0 and a recycler grid elsewhere,
                    // 4 a four-column recycler grid, and 1 and 2 a list; any other id leaves
                    // convertView null.
                    switch (layoutId) {
                        case 0:
                            // The grid and the list both set the factory as item-click listener
                            // and tag themselves with the book list.
                            convertView = factory.ll.inflate(R.layout.shelf_grid, null);
                            ((GridView)convertView).setAdapter(adapter);
                            ((GridView)convertView).setOnItemClickListener(factory);
                            ((GridView)convertView).setTag(plainBooks);
                            break;
                        case 3: {
                            // Only a layout-3 shelf at row 0 becomes the banner pager; a tap opens
                            // the book it currently shows.
                            if (position == 0) {
                                convertView = factory.ll.inflate(R.layout.shelf_board, null);                         
                                final BookViewPager viewpager = (BookViewPager) convertView.findViewById(R.id.advPager);
                                viewpager.addBooks(plainBooks);
                                viewpager.setOnSingleTouchListener(new BannerTouchListener(this, plainBooks, viewpager));
			    } else {
                                convertView = factory.ll.inflate(R.layout.shelf_recycler, null);
                                RecyclerView view = (RecyclerView) convertView.findViewById(R.id.shelf_recycler);
                                // Lets the recycler's immediate parent intercept touch events
                                // again.
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                // Four columns by default, or three when the site type is RUO_CHU.
                                int spanCount = 4;
                                switch (Constants.SITE_TYPE) {
                                    case RUO_CHU:
                                        spanCount = 3;
                                        break;
                                }
                                GridLayoutManager layout = new GridLayoutManager(factory.activity, spanCount);
                                view.setLayoutManager(layout);
                                // Books reach the recycler through addAllBook once its layout
                                // manager and adapter are set; book clicks go to
                                // ShelfPageBookClickListener.
                                LayoutFactory$BookRecyclerAdapter adapter2 = new LayoutFactory$BookRecyclerAdapter(factory, factory.activity, R.layout.biaozhenggao_recycleview_item);
                                adapter2.setOnBookClickListener(new ShelfPageBookClickListener(this));
                                view.setAdapter(adapter2);
                                view.setHasFixedSize(true);
                                adapter2.addAllBook(plainBooks);
                            }
                            break;
                        }
                        case 4:
                            convertView = factory.ll.inflate(R.layout.shelf_recycler_grid, null);
                            RecyclerView view2 = (RecyclerView) convertView.findViewById(R.id.shelf_recycler);
                            // The factory's touch listener, when one exists, is attached only to
                            // this layout-4 grid, not to the layout-3 recyclers.
                            if (LayoutFactory.getTouchListener(factory)!=null) {
                                view2.setOnTouchListener(LayoutFactory.getTouchListener(factory));
                                System.out.println("--->已经添加了onToutchlistenner了呢");
                            }
                            view2.getParent().requestDisallowInterceptTouchEvent(false);

                            GridLayoutManager layout2 = new GridLayoutManager(factory.activity, 4);
                            view2.setLayoutManager(layout2);
                            LayoutFactory$BookRecyclerAdapter adapter3 = new LayoutFactory$BookRecyclerAdapter(factory, factory.activity, R.layout.biaozhenggao_recycleview_item);
                            adapter3.setOnBookClickListener(new ShelfGridBookClickListener(this));
                            view2.setAdapter(adapter3);
                            view2.setHasFixedSize(true);
                            System.out.println("ShelfLayoutAdapter.getView testdev bookList.size"+plainBooks.size());

                            adapter3.addAllBook(plainBooks);
		    		break;

                        case 1:
                        case 2:
                            // Layouts 1 and 2 share the list. Layout 2 also removes the dividers,
                            // and BookListAdapter2 shows its first book as a list row and the rest
                            // as grid items.
                            convertView = factory.ll.inflate(R.layout.shelf_list, null);
                            ListView lv = (ListView)convertView.findViewById(R.id.shelf_list);
                            lv.setOnItemClickListener(factory);
                            lv.setAdapter(adapter);
                            lv.setTag(plainBooks);
                            if (layoutId == 2) {
                                lv.setDividerHeight(0);
                                lv.setDivider(null);
			    }
                            break;
                    }
                }
		
		// Title and more link are found by id and skipped when the layout lacks them; this runs
		// for recycled views too, and never for layout 0.
		if (convertView!=null && layoutId!=0) {
			TextView title = (TextView) convertView.findViewById(R.id.shelf_list_title);
			if (title!=null) {
				title.setText(shelf.shelfName);
			}
				
			View layout = convertView.findViewById(R.id.shelf_more);
			if (layout!=null) {
				// Only these three exact shelf names show the more link, each opening the book
				// library with its own extras. For any other name the link keeps the visibility
				// its layout gave it.
				if ("免费新作".equals(shelf.shelfName)) {
					layout.setVisibility(View.VISIBLE);
					layout.setOnClickListener(new FreeBookMoreListener(this));
				} else if ("VIP精品".equals(shelf.shelfName)) {
					layout.setVisibility(View.VISIBLE);
					layout.setOnClickListener(new VipBookMoreListener(this));
				} else if ("完本佳作".equals(shelf.shelfName)) {
					layout.setVisibility(View.VISIBLE);
					layout.setOnClickListener(new FinishedBookMoreListener(this));
				}
			}
		}
		
		return convertView;
	}	
}
