/*
 * Adapts a ChapterProto to an ExpandableListView, with each volume as a group and its chapters as
 * children. Row views are recycled, so every bind resets the arrow, badges, title color and
 * reading marker. The row whose chapter id equals the id given at construction is highlighted.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.vo.ChapterProto;

public class MyExpandableListAdapter extends BaseExpandableListAdapter  {
	
	private ChapterProto chapterProto;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * No setter exists, so a changed current chapter needs a new adapter.
	 */
	private int currentChapterId;
	
	public MyExpandableListAdapter(Context context, ChapterProto chapterProto, int currentChapterId) {
		super();
		this.chapterProto = chapterProto;
		this.currentChapterId = currentChapterId;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Counts, items and ids map straight onto the proto's volumes and chapters by position.
	 */
	@Override
	public int getGroupCount() {
		return this.chapterProto.getVolumeCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.chapterProto.getVolume(groupPosition).getChapterCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.chapterProto.getVolume(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.chapterProto.getVolume(groupPosition).getChapter(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return this.chapterProto.getVolume(groupPosition).getVolumeId();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return this.chapterProto.getVolume(groupPosition).getChapter(childPosition).getChapterId();
	}

	/**
	 * Ids are the volume and chapter ids from the data, and the list relies on each id staying
	 * with the same item.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPostion, int childPostion) {
	    return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ChapterProto.Volume volume = (ChapterProto.Volume) getGroup(groupPosition);
		// A new view is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chapters_list_volume_layout, null);
		}
		ImageView arrowImage = (ImageView) convertView.findViewById(R.id.chapter_group_image);
		// The arrow is set on every bind, since a reused view may still show the other state.
		if (isExpanded) {
			arrowImage.setImageResource(R.drawable.arrow_s);
		}else {
            arrowImage.setImageResource(R.drawable.arrow_n);
		}
		// The title view uses the basefragment_errortext id in both row layouts.
		TextView volumeName = (TextView) convertView.findViewById(R.id.basefragment_errortext);
		volumeName.setText(volume.getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChapterProto.Chapter chapter = (ChapterProto.Chapter) getChild(groupPosition, childPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chapters_list_chapter_layout, null);
		}
		ImageView isCommercialImage = (ImageView) convertView.findViewById(R.id.chapter_list_item_is_commercial);
		// Chapters that are not free show the commercial badge. A getHongBao value of 3 shows one
		// badge, 4 or 5 shows the other, and any other value hides both.
		isCommercialImage.setVisibility(chapter.getFree() ? View.GONE : View.VISIBLE);
		ImageView isHongbaoImage = (ImageView) convertView.findViewById(R.id.chapter_list_item_is_hongbao);
		isHongbaoImage.setVisibility(chapter.getHongBao() == 3 ? View.VISIBLE : View.GONE);
		ImageView isTicketMonthImage = (ImageView) convertView.findViewById(R.id.chapter_list_item_is_ticket_month);
		isTicketMonthImage.setVisibility(chapter.getHongBao() == 4 || chapter.getHongBao() == 5 ? View.VISIBLE : View.GONE);
		TextView title = (TextView) convertView.findViewById(R.id.basefragment_errortext);
		TextView readingImage = (TextView) convertView.findViewById(R.id.chapter_list_reading);
		title.setText(chapter.getName());
		TextView subTitle = (TextView) convertView.findViewById(R.id.chapter_list_chapter_subtitle);
		subTitle.setText(chapter.getShowTime()); 
		// With currentChapterId 120, only the chapter with id 120 gets the white_light_four title
		// color and a visible reading marker. All other rows are reset to white_light with the
		// marker hidden.
		boolean isReading = chapter.getChapterId() == currentChapterId;
		int yellow = R.color.white_light_four;
		int white = R.color.white_light;
		int titleId = isReading ? yellow : white;
		title.setTextColor(context.getResources().getColor(titleId));
		readingImage.setVisibility(isReading ? View.VISIBLE : View.GONE);
		return convertView;
	}

}
