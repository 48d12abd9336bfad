/*
 * Horizontal strip of emoticon group icons inside a scroll view. addTab appends a 60 dp icon;
 * clicking it highlights the icon, scrolls to it and reports its index. selectedTo does the same
 * highlight and scroll from code, without notifying the listener.
 */
package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName EmoticonScrollTabBar
 * @Description 表情面板滑动顶部导航条
 */
public class EmoticonScrollTabBar extends RelativeLayout {

	private Context context;
	private HorizontalScrollView scrollView;
	private LinearLayout tabContainer;
	/**
	 * Kept parallel to the children of tabContainer; removeTab removes from both at the same
	 * position.
	 */
	private List<ImageView> tabIcons = new ArrayList<>();
	private ScrollTabBarItemClickListener itemClickListener;

	/**
	 * defStyleAttr is not passed on; this delegates to the two-argument constructor.
	 */
	public EmoticonScrollTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs);
	}

	public EmoticonScrollTabBar(Context context) {
		this(context, null);
	}

	public EmoticonScrollTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	

	public static HorizontalScrollView getScrollView(
			EmoticonScrollTabBar emoticonScrollTabBar) {
		return emoticonScrollTabBar.scrollView;
	}

	public static LinearLayout getTabContainer(
			EmoticonScrollTabBar emoticonScrollTabBar) {
		return emoticonScrollTabBar.tabContainer;
	}

	public static ScrollTabBarItemClickListener getItemClickListener(
			EmoticonScrollTabBar emoticonScrollTabBar) {
		return emoticonScrollTabBar.itemClickListener;
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.widget_emoticon_scroll_tabbar, this);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		tabContainer = (LinearLayout) findViewById(R.id.tabContainer);
	}

	public void addTab(int resId) {
		View tabLayout = View.inflate(context,
				R.layout.widget_emoticon_scroll_tabbar_item, null);
		ImageView tabIcon = (ImageView) tabLayout.findViewById(R.id.tabIcon);
		tabIcon.setImageResource(resId);
		tabIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dip2px(context, 60),
				LayoutParams.MATCH_PARENT));
		tabContainer.addView(tabLayout);
		tabIcons.add(tabIcon);
		// The index is captured when the tab is added and stays fixed for this click listener.
		final int index = tabIcons.size() - 1;
		tabIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectedTo(index);
				if (itemClickListener != null) {
					itemClickListener.onItemClick(index);
				}
			}
		});
	}

	public void removeTab(int position) {
		tabContainer.removeViewAt(position);
		tabIcons.remove(position);
	}

	/**
	 * Only the icon at position gets the selected color and all others get the unselected color,
	 * so an index past the end leaves every icon unselected.
	 */
	public void selectedTo(int position) {
		scrollToTab(position);
		for (int i = 0; i < tabIcons.size(); i++) {
			if (position == i) {
				tabIcons.get(i).setBackgroundColor(
						getResources().getColor(R.color.color_267ED5));
			} else {
				tabIcons.get(i).setBackgroundColor(
						getResources().getColor(R.color.color_C9C9C9));
			}
		}
	}

	/**
	 * Posted so that the scroll runs after pending layout, when the tab's left edge is known; an
	 * out-of-range index skips scrolling.
	 */
	private void scrollToTab(final int i) {
		if (i < tabContainer.getChildCount()) {
			scrollView.post(new Runnable() {
				public void run() {
					scrollView.scrollTo(tabContainer.getChildAt(i).getLeft(), 0);
				}
			});
		}
	}

	public void setTabBarItemClickListener(ScrollTabBarItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Receives the index that was captured when the tab was added.
	 */
	public interface ScrollTabBarItemClickListener {
		void onItemClick(int position);
	}
}
