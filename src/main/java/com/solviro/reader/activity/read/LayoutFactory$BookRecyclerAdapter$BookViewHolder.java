/*
 * Holds the child views of one book row, looked up once in the constructor so that binding does
 * not repeat findViewById. It also keeps the adapter that created it. Each cast must match the
 * view type in the item layout, e.g. iv_notify_num must be a TextView, or construction throws.
 */
package com.solviro.reader.activity.read;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

public class LayoutFactory$BookRecyclerAdapter$BookViewHolder extends RecyclerView.ViewHolder {
	final LayoutFactory$BookRecyclerAdapter adapter;
	public ImageView imageView;
	public ImageView titleIconArrow;
	public ImageView titleIconStatus;
	public TextView rankCountBg;
	public TextView bookName;
	public TextView introduce;
	public TextView bookAuthor;
	public TextView updateTime;
	public TextView progressText;
	public TextView notifyNum;
	public ImageView limitFree;
	public ImageView delText;
	
	public LayoutFactory$BookRecyclerAdapter$BookViewHolder(LayoutFactory$BookRecyclerAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;

		imageView = (ImageView) view.findViewById(R.id.iv_cover);
		bookName = (TextView) view.findViewById(R.id.tv_title1);
		introduce = (TextView) view.findViewById(R.id.tv_tag1);
		bookAuthor = (TextView) view.findViewById(R.id.tv_title2);
		updateTime = (TextView) view.findViewById(R.id.tv_tag4);
		titleIconArrow = (ImageView) view.findViewById(R.id.iv_status);
		titleIconStatus = (ImageView) view.findViewById(R.id.iv_notifi_status);
		rankCountBg = (TextView)view.findViewById(R.id.tv_tag3);
		notifyNum = (TextView) view.findViewById(R.id.iv_notify_num);
		delText = (ImageView)view.findViewById(R.id.tv_delete);
		progressText = (TextView)view.findViewById(R.id.tv_tag2);
	}

}
