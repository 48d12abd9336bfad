/*
 * Fills a list view from a shared list of Barrage items, one row per item, showing the user name,
 * time, text and avatar. Rows are reused through a view holder kept in the row's tag.
 */
package com.solviro.reader.activity.barrage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.BarrageItemViews;

public class ListAdapterParagraphComment extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	/**
	 * This is a reference to the caller's list, so changes made by the caller show up after
	 * notifyDataSetChanged.
	 */
	private List<Barrage> barrages;

	public ListAdapterParagraphComment(Context context, List<Barrage> list) {
		this.context = context;
		this.barrages = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty here and in getItem, but getView still reads the list
		// directly.
		return this.barrages == null ? 0 : this.barrages.size();
	}

	@Override
	public Object getItem(int field) {
		return this.barrages == null ? null : this.barrages.get(field);
	}

	@Override
	public long getItemId(int field) {
		// The position doubles as the id, so ids are not stable across reloads.
		return field;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BarrageItemViews barrageViewHolder;

		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.barrage_item, parent, false);

			barrageViewHolder = new BarrageItemViews(null);
			barrageViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			barrageViewHolder.title = (TextView) convertView.findViewById(R.id.title);
			barrageViewHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			barrageViewHolder.summary = (TextView) convertView.findViewById(R.id.summary);
			barrageViewHolder.cover = (ImageView) convertView.findViewById(R.id.cover);

			convertView.setTag(barrageViewHolder);
		} else {
			barrageViewHolder = (BarrageItemViews) convertView.getTag();
		}

		// 设置数据
		Barrage barrage = this.barrages.get(position);
		if (barrage != null) {
			barrageViewHolder.title.setText(barrage.userName);
			barrageViewHolder.subtitle.setText(barrage.showTime);
			barrageViewHolder.summary.setText(barrage.content);

			String url = barrage.iconUrlSmall;
			// A missing or relative avatar path gets the image server domain prefixed; for example
			// "avatar/1.png" becomes the domain followed by "avatar/1.png", while a value starting
			// with "http" is used unchanged.
			if (!StringUtil.strNotNull(url) || !url.startsWith("http")) {
				url = Constants.IMG_SERVER_DOMAIN + url;
			}

			// 头像加载
			ImageLoader.getInstance().displayImage(url, barrageViewHolder.icon,
					ImageLoaderOptUtils.getHeaderOpt());
		}
		return convertView;
	}
}
