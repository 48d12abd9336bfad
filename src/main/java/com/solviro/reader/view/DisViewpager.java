package com.solviro.reader.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Book pager inside a scrolling page: while touched it keeps its parents from taking the drag, and
 * a tap is reported to the OnSingleTouchListener. With more than one book the pages repeat, so
 * the pager position runs past the book count and is read modulo it.
 */
public class DisViewpager extends ViewPager {

	/** 循环的轮数，从中间开始，左右都能滑动 */
	private static final int LOOP_ROUNDS = 1000;

	private OnSingleTouchListener singleTouchListener;
	private GestureDetector gestureDetector;
	protected List<Book> books = new ArrayList<Book>();

	public DisViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (singleTouchListener != null && books.size() > 0) {
					singleTouchListener.onSingleTouch();
				}
				return true;
			}
		});
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		this.singleTouchListener = listener;
	}

	public int getCurrentItemPosition() {
		return getCurrentItem();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * One page per book, inflated from itemLayout: the picture goes into R.id.pager_image and the
	 * name, if the layout has R.id.pager_title, into that.
	 */
	protected void setBookPages(List<Book> bookList, final int itemLayout, final boolean preferImageUrl) {
		books = new ArrayList<Book>(bookList);
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return books.size() > 1 ? books.size() * LOOP_ROUNDS : books.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Book book = books.get(position % books.size());
				View page = LayoutInflater.from(getContext()).inflate(itemLayout, container, false);
				ImageView image = (ImageView) page.findViewById(R.id.pager_image);
				String url = preferImageUrl && StringUtil.strNotNull(book.imageUrl) ? book.imageUrl : book.iconUrlSmall;
				ImageLoader.getInstance().displayImage(url, image, ImageLoaderOptUtils.getBookCoverOpt());
				TextView title = (TextView) page.findViewById(R.id.pager_title);
				if (title != null) {
					title.setText(book.bookName);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (books.size() > 1) {
			setCurrentItem(books.size() * LOOP_ROUNDS / 2, false);
		}
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
