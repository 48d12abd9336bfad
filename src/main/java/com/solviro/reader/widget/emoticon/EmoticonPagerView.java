/*
 * Splits emoticon groups into grid pages and shows them as one flat ViewPager sequence, with each
 * page ending in a delete cell. init builds all pages and must run before setGroupPostion or
 * addEmojiconGroup, which rely on groups and gridViews. On page selection, the flat position is
 * mapped back to a group index and a page within that group. That result and cell taps are both
 * reported through EmoticonPagerViewListener. countPages and getGroupGridViews use the same
 * per-page sizes, so navigation positions match the pages actually built.
 */
package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.adapter.EmoticonGridAdapter;
import com.solviro.reader.activity.home.adapter.EmoticonPagerAdapter;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumEmoticon.EmoticonType;
import com.solviro.reader.model.domain.EmoticonGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情分页主界面
 *
 * 填充ViewPager数据
 */
public class EmoticonPagerView extends ViewPager {

	private EmoticonPagerViewListener pagerViewListener;
	private PagerAdapter adapter;
	private Context context;
	private List<EmoticonGroup> groups;
	private List<View> gridViews;

	/**
	 * Page counts of the first group and of the largest group, reported once at the end of init.
	 */
	private int firstGroupPageSize;
	private int maxGroupPageSize;

	/**
	 * Set to the selected flat position and then reduced during the group walk, so it ends as the
	 * page index within the selected group.
	 */
	private int currentPageIndex;
	/**
	 * Grid shape per group type: NORMAL uses 3x7 and BIGGER uses 2x4, while BIG takes its shape
	 * from init's arguments.
	 */
	private int defaultRows = 3;
	private int defaultColumns = 7;

	private int biggerRows = 2;
	private int biggerColumns = 4;

	private int bigRows = 3;
	private int bigColumns = 5;

	public EmoticonPagerView(Context context) {
		this(context,null);
	}

	public EmoticonPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public static int getCurrentPageIndex(EmoticonPagerView emojiconPagerView) {
		return emojiconPagerView.currentPageIndex;
	}
	public static int setCurrentPageIndex(EmoticonPagerView emojiconPagerView,int currentPageIndex) {
		return emojiconPagerView.currentPageIndex = currentPageIndex;
	}
	public static int countPagesOf(EmoticonPagerView emojiconPagerView,EmoticonGroup group){
		return emojiconPagerView.countPages(group);
	}
	public static EmoticonPagerViewListener getPagerViewListener(EmoticonPagerView emojiconPagerView) {
		return emojiconPagerView.pagerViewListener;
	}
	public static List getGroups(EmoticonPagerView emojiconPagerView) {
		return emojiconPagerView.groups;
	}
	/**
	 * A listener must already be set to hear onPagerViewInited, which fires only once at the end.
	 * A null list throws.
	 */
	public void init(List<EmoticonGroup> emojiconGroupList,int bigEmojiconRows,int bigEmojiconColumns) {

		if(emojiconGroupList == null){
			throw new RuntimeException("emojiconGroupList is null");
		}
		this.groups = emojiconGroupList;
		this.bigRows = bigEmojiconRows;
		this.bigColumns = bigEmojiconColumns;

		gridViews = new ArrayList<>();
		// Pages of all groups are appended in group order, so a group's first page sits at the sum
		// of the earlier groups' page counts.
		for (int j = 0; j < groups.size(); j++) {
			EmoticonGroup group = groups.get(j);
			List<EnumEmoticon> emojiconList = group.getEmoticonList();
			List<View> views = getGroupGridViews(group);
			if (j == 0) {
				firstGroupPageSize = views.size();
			}
			maxGroupPageSize = Math.max(views.size(), maxGroupPageSize);
			gridViews.addAll(views);
		}

		adapter = new EmoticonPagerAdapter(gridViews);
		setAdapter(adapter);

		setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int position) {
				currentPageIndex = position;
				if(pagerViewListener!=null){
					pagerViewListener.onGroupPagePostionChangedTo(position);
				}
				// Walks the groups, subtracting each page count until the remainder fits. For
				// example, with groups of 3 and 2 pages at position 4: 4 is not below 3, and the
				// remainder 1 is below 2, giving group 1, inner page 1.
				for (int i = 0; i < groups.size(); i++) {
					EmoticonGroup group = groups.get(i);
					int pageSize = countPages(group);

					// Position 0 always reports the first group at its first page.
					if (position == 0) {
						EmoticonGroup nextGroup = groups.get(0);
						int nextPageSize = countPages(nextGroup);

						if (pagerViewListener != null) {
							pagerViewListener.onGroupPositionChanged(0, nextPageSize);
							pagerViewListener.onGroupInnerPagePostionChanged(0, 0);
						}
						return;

					}else if (position == 1) {
						// At position 1, a non-NORMAL group met in the walk is reported as group 0
						// with one page, and no inner-page call is made.
						if (pagerViewListener != null
								&& group.getType() != EmoticonType.NORMAL) {
							pagerViewListener.onGroupPositionChanged(position - 1, 1);
							return;
						}
					}
					if (currentPageIndex < pageSize) {
						if (pagerViewListener != null) {
							pagerViewListener.onGroupPositionChanged(i, pageSize);
							pagerViewListener.onGroupInnerPagePostionChanged(i,currentPageIndex);
						}
						return;
					}
					
					currentPageIndex = (currentPageIndex - pageSize);
				}
			}

			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
		if(pagerViewListener!=null){
			pagerViewListener.onPagerViewInited(maxGroupPageSize, firstGroupPageSize);
		}
		
	}

	public void setOnPagerViewListener(EmoticonPagerViewListener pagerViewListener) {
		this.pagerViewListener = pagerViewListener;
	}

	/**
	 * Jumps to the first page of a group; e.g. page counts 3, 2 and 4 give position 5 for group 2.
	 * Out-of-range indexes, or a missing adapter, are ignored.
	 */
	public void setGroupPostion(int group) {
		if (getAdapter() != null && group >= 0 && group < groups.size()) {
			int position = 0;
			for (int i = 0; i < group; i++) {
				EmoticonGroup di = groups.get(i);
				int pageSize = countPages(di);
				position += pageSize;
			}

			setCurrentItem(position);
		}
	}

	public List<View> getGroupGridViews(EmoticonGroup group) {
		List<EnumEmoticon> emoticonList = group.getEmoticonList();

		List<View> views = new ArrayList<>();

		// Slots per page: 3*7-1 = 20 for NORMAL and 2*4-1 = 7 for BIGGER.
		int pageEmoticonSize = defaultColumns * defaultRows - 1;// -1是因为要添加1个删除键。
		int emojiconSize = emoticonList.size();
		EmoticonType type = group.getType();
		if (type == EmoticonType.BIG) {
			pageEmoticonSize = (bigColumns * bigRows) - 1;
		}else if(type == EmoticonType.BIGGER){
			pageEmoticonSize = (biggerColumns * biggerRows) - 1;
		}

		// Ceiling division: 45 emoticons at 20 per page give 3 pages, and an empty group gives
		// none.
		int pageCount = emojiconSize % pageEmoticonSize == 0 ? emojiconSize
				/ pageEmoticonSize : emojiconSize / pageEmoticonSize + 1;

		for (int j = 0; j < pageCount; j++) {
			View gridView = View.inflate(context, R.layout.emoticon_grid, null);
			GridView grid = (GridView) gridView.findViewById(R.id.bigfaceGridview);

			if (type == EmoticonType.BIG) {
				grid.setNumColumns(bigColumns);
			}else if(type == EmoticonType.BIGGER){
				grid.setNumColumns(biggerColumns);
			} else {
				grid.setNumColumns(defaultColumns);
			}

			List<EnumEmoticon> itemEmojiconList = new ArrayList<>();

			// Full pages take exactly pageEmoticonSize items, and the last page takes the
			// remainder, e.g. items 40 to 44 of 45.
			if (j != pageCount - 1) {
				itemEmojiconList.addAll(emoticonList.subList(j * pageEmoticonSize,
								(j + 1) * pageEmoticonSize));
			}else{
				itemEmojiconList.addAll(emoticonList.subList(j * pageEmoticonSize,emojiconSize));
			}
			// Delete is always appended as the final cell of each page.
			itemEmojiconList.add(EnumEmoticon.DELETE);

			final EmoticonGridAdapter gridAdapter = new EmoticonGridAdapter(context, 1,itemEmojiconList, type);
			grid.setAdapter(gridAdapter);

			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					EnumEmoticon emojicon = (EnumEmoticon) gridAdapter
							.getItem(position);

					if (pagerViewListener != null) {
						// The last adapter position is treated as the delete cell, and every other
						// cell passes its emoticon on; taps are dropped when no listener is set.
						if (position == parent.getAdapter().getCount() - 1) {
							pagerViewListener.onDeleteImageClicked();
						} else {
							pagerViewListener.onExpressionClicked(emojicon);
						}
					}
				}
			});
			views.add(gridView);
		}

		return views;
	}

	/**
	 * 添加一组表情图标到 ViewPager中
	 * 
	 * @param group
	 * @param notifyDataSetChanged
	 *            ViewPager 是否刷新
	 */
	public void addEmojiconGroup(EmoticonGroup group, boolean notifyDataSetChanged) {
		// The listener hears of a new maximum only once init has created the adapter.
		int groupMaxEmojiconPageSize = countPages(group);

		if (groupMaxEmojiconPageSize > maxGroupPageSize) {
			maxGroupPageSize = groupMaxEmojiconPageSize;
			if (pagerViewListener != null && adapter != null) {
				pagerViewListener.onGroupMaxPageSizeChanged(maxGroupPageSize);
			}
		}

		gridViews.addAll(getGroupGridViews(group));
		// With false, the adapter is not told about the added pages here.
		if (adapter != null && notifyDataSetChanged) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除表情图标中的某一组
	 * 
	 * @param position
	 */
	public void removeEmojiconGroup(int position) {
		if (position <= groups.size() - 1 && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Must use the same per-page sizes as getGroupGridViews, since setGroupPostion and
	 * onPageSelected navigate by these counts.
	 */
	private int countPages(EmoticonGroup group){
		List<EnumEmoticon> emoticonList = group.getEmoticonList();
		
		int pageEmojiconCount = defaultColumns * defaultRows - 1;// -1是因为要添加1个删除键。
		int emojiconSize = emoticonList.size();
		EmoticonType type = group.getType();

		if (type == EmoticonType.BIG) {
			pageEmojiconCount = (bigColumns * bigRows) - 1;
		}else if(type == EmoticonType.BIGGER){
			pageEmojiconCount = (biggerColumns * biggerRows) - 1;
		}
		
		int pageSize = (emojiconSize % pageEmojiconCount == 0 ? emojiconSize
				/ pageEmojiconCount : emojiconSize / pageEmojiconCount + 1);

		return pageSize;
	}
	/**
	 * Callbacks for cell taps and for page or group changes; group indexes follow the order of the
	 * list passed to init.
	 */
	public interface EmoticonPagerViewListener {
		void onExpressionClicked(EnumEmoticon emoticon);

		void onDeleteImageClicked();

		void onPagerViewInited(int maxGroupPageSize, int firstGroupPageSize);

		void onGroupPagePostionChangedTo(int position);

		void onGroupMaxPageSizeChanged(int maxEmojiconPageSize);

		void onGroupPositionChanged(int currentGroupIndex, int currentGroupSize);

		void onGroupInnerPagePostionChanged(int currentGroup_position,int groupInner_position);
	}

}
