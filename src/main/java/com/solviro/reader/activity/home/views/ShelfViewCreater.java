/*
 * Builds the Android view for one bookshelf section. The constructor parses the shelf's JSON list
 * into Book objects. createView then picks a layout (the one passed in, or else the shelf's
 * layoutId), inflates it through one of the getShelfLayoutView methods and fills in the shared
 * header. Every layout draws from the same books list, and the click listeners are given this
 * instance. The two paged layouts also build dotViews, one dot per page, for their indicator.
 * createView must run before any getShelfLayoutView method is called, since only createView sets
 * the inflater they use.
 */
package com.solviro.reader.activity.home.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.ListSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.SerOnItemClickListener;
import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew;
import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew$EnumBookArrayLayoutType;
import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter;
import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter$OnBookClickListener;
import com.solviro.reader.activity.read.FontViewPagerAdapter;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.AutofitRecyclerView;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.widget.DisScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdvertiseTouchListener;
import unnamed.BookPagerTouchListener;
import unnamed.EmptySliderPageListener;
import unnamed.MoreViewClickListener;
import unnamed.RecyclerBookClickListener;
import unnamed.ShelfBookGridClickListener;
import unnamed.ShelfBookItemClickListener;
import unnamed.ShelfBookListClickListener;
import unnamed.ShelfBookPanelClickListener;
import unnamed.ShelfBookShelfClickListener;
import unnamed.ShelfItemClickListener;
import unnamed.SliderActivityListener;
import unnamed.SliderCycleActivityListener;
import unnamed.SliderIndicatorPageListener;
import unnamed.SliderItemClickListener;
import unnamed.ViewPagerIndicatorListener;

public class ShelfViewCreater {

	/**
	 * These static accessors hand out the live private fields, not copies; getDotViews returns
	 * null until Layout_8 or Layout_10 has been built.
	 */
	public static BaseShelf getShelf(ShelfViewCreater shelfViewCreater) {
		return shelfViewCreater.shelf;
	}

	public static ArrayList getBooks(ShelfViewCreater shelfViewCreater) {
		return shelfViewCreater.books;
	}

	public static ArrayList getDotViews(ShelfViewCreater shelfViewCreater) {
		return shelfViewCreater.dotViews;
	}

	private BaseShelf shelf;
	private ArrayList<Book> books;
	private FragmentActivity activity;
	private LayoutInflater inflater;
	/**
	 * Holds the adapter of the last layout 0, 1 or 2 built; the other layouts keep their adapters
	 * local.
	 */
	BookArrayAdapterNew bookAdapter;
	/**
	 * When null, createView resolves it from shelf.layoutId on first use and keeps the result for
	 * later calls.
	 */
	private ShelfViewCreater$EnumShelfLayoutType layoutType;
	public ShelfViewCreater$ShelfViewClickListener clickListener;
	private ArrayList<View> dotViews;

	/**
	 * Gates the whole of bindHeader, not just the end-time text.
	 */
	private boolean showEndTime = true;

	/**
	 * Books are parsed eagerly here, so later changes to shelf.list are not seen unless loadBooks
	 * runs again.
	 */
	public ShelfViewCreater(FragmentActivity activity, BaseShelf shelf,
			ShelfViewCreater$EnumShelfLayoutType layoutType, ShelfViewCreater$ShelfViewClickListener clickListener) {
		this.activity = activity;
		this.shelf = shelf;
		this.layoutType = layoutType;
		this.clickListener = clickListener;
		loadBooks();
	}

	/**
	 * Replaces books with a fresh list on every call, so it is non-null afterward; a null shelf, a
	 * null list or an empty array leaves it empty. Each JSON entry becomes one Book, in array
	 * order.
	 */
	void loadBooks() {
		books = new ArrayList<Book>();
		if (shelf != null && shelf.list != null
				&& shelf.list.length() != 0) {

			JSONArray beans = shelf.list;
			int size = beans.length();
			if (size != 0)
				for (int i = 0; i < size; i++) {
					JSONObject json = JsonUtil.getJSONObject(beans, i);
					Book book = new Book(json);
					books.add(book);
				}
		}
	}

	/**
	 * Returns null only when no layout resolves, e.g. a shelf.layoutId of 11 with no matching
	 * constant; the header is bound only on a non-null view.
	 */
	public View createView() {
		View view = null;
		inflater = LayoutInflater.from(activity);
		if (this.layoutType == null)
			this.layoutType = ShelfViewCreater$EnumShelfLayoutType.getEnum(shelf.layoutId);
		if (this.layoutType == null)
			return null;
		switch (layoutType) {
		case Layout_0:
			view = getShelfLayoutView0();
			break;
		case Layout_1:
			view = getShelfLayoutView1();
			break;
		case Layout_2:
			view = getShelfLayoutView2();
			break;
		case Layout_3:
			view = getShelfLayoutView3();
			break;
		case Layout_4:
			view = getShelfLayoutView4();
			break;
		case Layout_5:
			view = getShelfLayoutView5();
			break;
		case Layout_6:
			view = getShelfLayoutView6();
			break;
		case Layout_7:
			view = getShelfLayoutView7();
			break;
		case Layout_8:
			view = getShelfLayoutView8();
			break;
		case Layout_9:
			view = getShelfLayoutView9();
			break;
		case Layout_10:
			view = getShelfLayoutView10();
			break;
		default:
			// Reached only by a constant not listed above; it falls back to the list layout of
			// Layout_1.
			view = getShelfLayoutView1();
			break;
		}
		if (view != null)
			bindHeader(view);
		return view;
	}

	// 头信息显示：更新时间、标题、更多按钮
	private void bindHeader(View view) {
		// Each lookup is null-checked because only some inflated layouts contain these header
		// views; a missing view just skips that part.
		if (this.showEndTime) {
			TextView endText = (TextView) view.findViewById(2131493381);
			// The label beside the time is revealed whenever endTime is set, even if the formatted
			// string is empty and the old text stays.
			if (endText != null && (this.shelf.endTime != null)) {
				String timeStr = DateUtils.getDate(this.shelf.endTime);
				if (StringUtil.strNotNull(timeStr))
					endText.setText(timeStr);
				TextView endTextStr = (TextView) view
						.findViewById(2131493382);
				if (endTextStr != null)
					endTextStr.setVisibility(View.VISIBLE);
			}
			TextView titleText = (TextView) view.findViewById(2131492967);
			if (titleText != null && StringUtil.strNotNull(shelf.shelfName)) {
				titleText.setText(shelf.shelfName);
			}
			View moreBtn = view.findViewById(2131493315);
			if (moreBtn != null) {
				if (moreBtn instanceof TextView) {
					((TextView) moreBtn).setText("更多" + shelf.shelfName + ">>");
				}
				// The more button becomes visible only for the three named shelves, a shelf with a
				// moreUrl, or Layout_7, and only when a clickListener exists; otherwise its
				// inflated visibility is left unchanged.
				if (("免费新作".equals(shelf.shelfName)
						|| "VIP精品".equals(shelf.shelfName) || "完本佳作".equals(shelf.shelfName)
						|| StringUtil.strNotNull(this.shelf.moreUrl) || this.layoutType == ShelfViewCreater$EnumShelfLayoutType.Layout_7)
						&& clickListener != null) {
					moreBtn.setVisibility(View.VISIBLE);
					moreBtn.setOnClickListener(new MoreViewClickListener(this));
				}
			}

		}
	}

	/**
	 * Returns null for an index at or past the end instead of throwing; the overload below applies
	 * the same check to any list, such as a page sublist.
	 */
	public Book getBook(int i) {
		return (books != null && i < books.size()) ? books.get(i) : null;
	}

	public Book getBook(int i, List<Book> books) {
		return (books != null && i < books.size()) ? books.get(i) : null;
	}

	/**
	 * Built during instance initialization and shared by the views of layouts 0, 1 and 2 and the
	 * Layout_7 grid; that grid shows the first four books, so its positions 0 to 3 are also
	 * positions 0 to 3 of books.
	 */
	SerOnItemClickListener itemClickListener = new ShelfItemClickListener(this);
	/**
	 * Shared by the recycler layouts 3 and 5, whose adapters each receive the full books list.
	 */
	BookRecyclerAdapter$OnBookClickListener bookClickListener = new RecyclerBookClickListener(
			this);

	/**
	 * The inflated grid itself is the returned shelf view, and its tag holds the same list the
	 * adapter shows.
	 */
	public View getShelfLayoutView0() {
		bookAdapter = new BookArrayAdapterNew(activity,
				0, books, BookArrayAdapterNew$EnumBookArrayLayoutType.LAYOUT_0);
		GridView shelfGrid = (GridView) inflater.inflate(2130903178,
				null);
		shelfGrid.setAdapter(bookAdapter);
		shelfGrid.setOnItemClickListener(itemClickListener);
		shelfGrid.setTag(books);
		return shelfGrid;
	}

	public View getShelfLayoutView1() {
		// 书架列表示图实体模式
		bookAdapter = new BookArrayAdapterNew(activity,
				0, books, BookArrayAdapterNew$EnumBookArrayLayoutType.LAYOUT_1);
		View view = inflater.inflate(2130903179, null);
		ListView listView = (ListView) view.findViewById(2131492974);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(bookAdapter);
		listView.setTag(books);
		// Only the SN_DREAM site drops the divider here, whereas Layout_2 drops it for every site.
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM)
			listView.setDivider(null);
		return view;
	}

	public View getShelfLayoutView2() {
		// 书架列表示图，无分割线
		bookAdapter = new BookArrayAdapterNew(activity,
				0, books, BookArrayAdapterNew$EnumBookArrayLayoutType.LAYOUT_2);
		View view = inflater.inflate(2130903181, null);
		ListView listView = (ListView) view.findViewById(2131492974);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(bookAdapter);
		listView.setTag(books);
		listView.setDivider(null);
		return view;
	}

	public View getShelfLayoutView3() {
		View view = inflater.inflate(2130903182, null);
		RecyclerView mRecyclerView = (RecyclerView) view.findViewById(2131493259);

		// Passing false lets ancestor views keep intercepting touch events instead of the recycler
		// claiming them.
		mRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
		int spanCount = 4;
		// Four columns by default and three on the RUO_CHU site; e.g. 8 books fill two rows of
		// four, or three rows on RUO_CHU.
		switch (Constants.SITE_TYPE) {
		case RUO_CHU:
			spanCount = 3;
			break;
		default:
			break;
		}
		mRecyclerView
				.setPadding(0, 0, DensityUtil.dip2px(activity, 10), 0);
		mRecyclerView.setLayoutManager(new GridLayoutManager(activity,
				spanCount));
		BookRecyclerAdapter adapter = new BookRecyclerAdapter(activity,
				2130903168);
		adapter.setOnBookClickListener(bookClickListener);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setHasFixedSize(true);
		adapter.addAllBook(books);
		return view;
	}

	public View getShelfLayoutView6() {
		// 轮播模式，带广告
		View view = inflater.inflate(2130903220, null);
		BookViewPager viewPager = (BookViewPager) view
				.findViewById(2131493389);
		viewPager.addBooks(books);
		viewPager.setOnSingleTouchListener(new BookPagerTouchListener(this,
				viewPager));
		return view;
	}

	public View getShelfLayoutView4() {
		View view = inflater.inflate(2130903189, null);
		// An empty shelf still yields a non-null view, only hidden as GONE, so createView still
		// binds its header.
		if (this.books == null || this.books.size() == 0)
			view.setVisibility(View.GONE);
		else {
			AdvertiseViewPager viewPager = (AdvertiseViewPager) view
					.findViewById(2131493313);
			viewPager.addBooks(this.books);
			viewPager.setOnSingleTouchListener(new AdvertiseTouchListener(this,
					viewPager));
		}
		return view;
	}

	/**
	 * Uses one column per book, and at least one column. The right padding grows as the
	 * count falls: 4 books get 14dp, 1 book gets 129dp, and 5 or more get none.
	 */
	public View getShelfLayoutView5() {
		View view = inflater.inflate(2130903211, null);
		AutofitRecyclerView mRecyclerView = (AutofitRecyclerView) view.findViewById(2131493259);

		BookRecyclerAdapter adapter = new BookRecyclerAdapter(activity,
				2130903266);
		adapter.setOnBookClickListener(bookClickListener);
		int size = books.size();
		if (size == 4)
			mRecyclerView.setPadding(0, 0,
					DensityUtil.dip2px(activity, 14), 0);
		else if (size == 3)
			mRecyclerView.setPadding(0, 0,
					DensityUtil.dip2px(activity, 36), 0);
		else if (size == 2)
			mRecyclerView.setPadding(0, 0,
					DensityUtil.dip2px(activity, 70), 0);
		else if (size == 1)
			mRecyclerView.setPadding(0, 0,
					DensityUtil.dip2px(activity, 129), 0);
		else
			mRecyclerView.setPadding(0, 0, 0, 0);
		// Math.max keeps the span count at one or more, since GridLayoutManager rejects a span
		// count of zero, which an empty shelf would otherwise give.
		mRecyclerView.setLayoutManager(new GridLayoutManager(activity, Math.max(size, 1)));

		mRecyclerView.setAdapter(adapter);
		adapter.addAllBook(books);
		mRecyclerView.setHasFixedSize(true);
		return view;

	}

	/**
	 * 小组件模式：前4本为网格，其余为列表
	 */
	public View getShelfLayoutView7() {
		View view = inflater.inflate(2130903184, null);
		// A null list returns the bare layout with no adapters attached.
		if (this.books == null)
			return view;
		DisScrollGridView miniGridView = (DisScrollGridView) view
				.findViewById(2131493217);

		// gridViewCount is min(size, 4): with 6 books the grid shows indices 0 to 3 and the list
		// shows 4 and 5; with 3 books the grid shows all three and the list gets no adapter.
		int gridViewCount = this.books.size() > 4 ? 4 : this.books.size();
		// subList returns views backed by the field's storage, and this local name shadows the
		// field for the rest of the method, so the field is reached through this.books.
		List<Book> books = this.books.subList(0, gridViewCount);
		BookArrayAdapterNew adapter = new BookArrayAdapterNew(
				activity, 0, books,
				BookArrayAdapterNew$EnumBookArrayLayoutType.LAYOUT_4);
		miniGridView.setAdapter(adapter);

		miniGridView.setOnItemClickListener(itemClickListener);

		if (this.books.size() > 4) {
			List<Book> bookList = this.books.subList(4,
					this.books.size());
			BookArrayAdapterNew bookArrayAdapter = new BookArrayAdapterNew(
					activity, 0, bookList,
					BookArrayAdapterNew$EnumBookArrayLayoutType.LAYOUT_5);
			ListView bookListView = (ListView) view.findViewById(2131493015);
			bookListView.setAdapter(bookArrayAdapter);
			// The list listener is given bookList, so the positions it receives, which start at 0,
			// refer to the sublist rather than the full list.
			bookListView
					.setOnItemClickListener(new ShelfBookListClickListener(
							this, bookList));
		}
		return view;
	}

	public View getShelfLayoutView8() {
		// 轮播模式,每页三条
		View view = inflater.inflate(2130903185, null);
		if (this.books == null)
			return view;
		ViewPager mShopViewPager = (ViewPager) view
				.findViewById(2131493308);
		LinearLayout mShopPages = (LinearLayout) view
				.findViewById(2131493309);

		int size = this.books.size();
		List<View> pageViews = new ArrayList<View>();
		// Splits books into full pages of three plus one partial page: 7 books give averposition 2
		// and remainder 1, so the pages cover indices 0-2, 3-5 and 6, and averposition ends at 3,
		// the page count.
		int averposition = size / 3;
		int remainder = size % 3;
		for (int i = 0; i < averposition; i++) {
			List<Book> pageBooks = this.books
					.subList(i * 3, (i + 1) * 3);
			View pageView = inflater.inflate(2130903250, null);
			ListView bookListView = (ListView) pageView.findViewById(2131492974);
			// Full pages and the partial page below get different listener classes, each holding
			// only its own page sublist.
			bookListView
			.setOnItemClickListener(new ShelfBookShelfClickListener(
					this, pageBooks));
			BookArrayAdapterNew bookArrayAdapter = new BookArrayAdapterNew(
					activity, 0, pageBooks,
					BookArrayAdapterNew$EnumBookArrayLayoutType.LAYOUT_6);
			bookListView.setAdapter(bookArrayAdapter);
			pageViews.add(pageView);
		}
		if (remainder > 0) {
			List<Book> pageBooks = this.books.subList(averposition * 3,
					size);
			View expandbook = inflater.inflate(2130903250, null);
			ListView bookListView = (ListView) expandbook.findViewById(2131492974);
			bookListView
			.setOnItemClickListener(new ShelfBookPanelClickListener(
					this, pageBooks));

			BookArrayAdapterNew bookArrayAdapter = new BookArrayAdapterNew(
					activity, 0, pageBooks,
					BookArrayAdapterNew$EnumBookArrayLayoutType.LAYOUT_6);
			bookListView.setAdapter(bookArrayAdapter);

			pageViews.add(expandbook);
			averposition = averposition + 1;
		}

		mShopViewPager.setAdapter(new FontViewPagerAdapter(pageViews));
		// The offscreen limit equals the page count, so every page stays built instead of being
		// recreated on a swipe.
		mShopViewPager.setOffscreenPageLimit(averposition);

		// create shop type dots
		this.dotViews = new ArrayList<View>();
		// One dot per page, and only the first starts enabled, matching the pager's first page.
		// The horizontal margins are 3dp converted to pixels, while the vertical ones are 2 raw
		// pixels.
		for (int i = 0; i < averposition; i++) {
			ImageView dot = new ImageView(mShopPages.getContext());
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dotParams.setMargins(DensityUtil.dip2px(activity,
					3), 2,
					DensityUtil.dip2px(activity, 3), 2);
			dot.setLayoutParams(dotParams);
			dot.setImageResource(2130837952);
			if (i != 0)
				dot.setEnabled(false);
			this.dotViews.add(dot);
			mShopPages.addView(dot);
		}

		// The indicator listener receives this instance, through which dotViews can be reached.
		mShopViewPager
				.addOnPageChangeListener(new ViewPagerIndicatorListener(this));
		return view;
	}

	public View getShelfLayoutView9() {
		// daimajia
		View view = inflater.inflate(2130903186, null);
		if (this.books == null)
			return view;
		List<String> transformers = new ArrayList<String>();

		for (int i = 0; i < SliderLayout.Transformer.values().length; i++) {
			transformers.add(SliderLayout.Transformer.values()[i].toString());
		}

		SliderLayout mDemoSlider = (SliderLayout) view
				.findViewById(2131493311);

		// One slide per book; imageUrl replaces iconUrlSmall only when it is non-empty and starts
		// with http.
		for (int i = 0; i < this.books.size(); i++) {
			Book bookInfo = books.get(i);
			String imageUrl = bookInfo.iconUrlSmall;
			if (StringUtil.strNotNull(bookInfo.imageUrl)
					&& bookInfo.imageUrl.startsWith("http"))
				imageUrl = bookInfo.imageUrl;

			TextSliderView textSliderView = new TextSliderView(activity);
			textSliderView
					.description(bookInfo.bookName)
					.image(imageUrl)
					.setScaleType(BaseSliderView.ScaleType.CenterCrop)
					.setOnSliderClickListener(new SliderItemClickListener(this));
			// add your extra information
			textSliderView.bundle(new Bundle());
			// The Book is stored under the key "book" in the slide's bundle so it can be read back
			// from the slide; putSerializable requires Book to be Serializable.
			textSliderView.getBundle().putSerializable("book", bookInfo);

			mDemoSlider.addSlider(textSliderView);
		}

		mDemoSlider.setPresetTransformer(SliderLayout.Transformer.RotateUp);
		mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		// 描述动画
		mDemoSlider.setCustomAnimation(new DescriptionAnimation());
		// 转换时间
		mDemoSlider.setDuration(4000);
		// Auto-cycling starts only with two or more slides, and a single slide is held still. The
		// cast below requires the activity to be a HomeActivity, or it throws ClassCastException;
		// the activity is given a listener that holds this slider.
		if (books.size() > 1)
			mDemoSlider.startAutoCycle(); 
		else
			mDemoSlider.stopAutoCycle();
		// 如果要加页数，换下面的这个里面监听事件
		mDemoSlider.addOnPageChangeListener(new EmptySliderPageListener(this));
		((HomeActivity) activity)
				.setOnActivityListener(new SliderActivityListener(this,
						mDemoSlider));
		return view;
	}

	public View getShelfLayoutView10() {
		// daimajia
		View view = inflater.inflate(2130903180, null);
		if (this.books == null)
			return view;

		SliderLayout mDemoSlider = (SliderLayout) view
				.findViewById(2131493308);
		LinearLayout mShopPages = (LinearLayout) view
				.findViewById(2131493309);
		int size = this.books.size();
		// Uses the same three-per-page split as Layout_8, but each page becomes a ListSliderView
		// slide, with different listener classes for full pages and the partial page.
		int averposition = size / 3;
		int remainder = size % 3;
		for (int i = 0; i < averposition; i++) {
			List<Book> pageBooks = this.books
					.subList(i * 3, (i + 1) * 3);
			ListSliderView textSliderView = new ListSliderView(activity,
					pageBooks);

			textSliderView
					.setOnListViewItemClickListener(new ShelfBookItemClickListener(
							this, pageBooks));
			mDemoSlider.addSlider(textSliderView);
		}
		if (remainder > 0) {
			List<Book> pageBooks = this.books.subList(averposition * 3,
					size);
			ListSliderView textSliderView = new ListSliderView(activity,
					pageBooks);
			textSliderView
					.setOnListViewItemClickListener(new ShelfBookGridClickListener(
							this, pageBooks));
			mDemoSlider.addSlider(textSliderView);
			averposition = averposition + 1;
		}
		// create shop type dots
		this.dotViews = new ArrayList<View>();
		// Builds the dots exactly as Layout_8 does: one per page, with only the first enabled.
		for (int i = 0; i < averposition; i++) {
			ImageView dot = new ImageView(mShopPages.getContext());
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dotParams.setMargins(DensityUtil.dip2px(activity,
					3), 2,
					DensityUtil.dip2px(activity, 3), 2);
			dot.setLayoutParams(dotParams);
			dot.setImageResource(2130837952);
			if (i != 0)
				dot.setEnabled(false);
			this.dotViews.add(dot);
			mShopPages.addView(dot);
		}

		mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
		// 描述动画
		mDemoSlider.setCustomAnimation(new DescriptionAnimation());
		// 转换时间
		mDemoSlider.setDuration(4000);
		// Cycling depends on pages, not books: 3 books make one page and stay still, while 4 books
		// make two pages and cycle. The HomeActivity cast below has the same requirement as in
		// Layout_9.
		if (averposition > 1)
			mDemoSlider.startAutoCycle();
		else
			mDemoSlider.stopAutoCycle(); 
		// 如果要加页数，换下面的这个里面监听事件
		mDemoSlider
				.addOnPageChangeListener(new SliderIndicatorPageListener(this));
		((HomeActivity) activity)
				.setOnActivityListener(new SliderCycleActivityListener(this,
						mDemoSlider));
		return view;
	}
}
