/*
 * Binds emoticons to grid cells, picking the cell layout from the EmoticonType fixed at
 * construction, then filling in the image and, where the layout has one, the caption.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumEmoticon.EmoticonType;

import java.util.List;

public class EmoticonGridAdapter extends ArrayAdapter<EnumEmoticon> {

	/**
	 * Fixed for the adapter's lifetime, so every recycled convertView came from the same layout
	 * and can be rebound without checking which one it is.
	 */
	private EmoticonType type;

	public EmoticonGridAdapter(Context context, int resId, List<EnumEmoticon> objects, EmoticonType type) {
		super(context, resId, objects);
		this.type = type;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (type == EmoticonType.BIG) {
				convertView = View.inflate(getContext(), R.layout.item_chat_emoticon_grid_view, null);
			} else if (type == EmoticonType.BIGGER) {
				convertView = View.inflate(getContext(), R.layout.item_chat_emoticon_bigger_grid_view, null);
			} else {
				convertView = View.inflate(getContext(), R.layout.item_chat_other_emoticon_grid_view, null);
			}
		}
		ImageView face = (ImageView) convertView.findViewById(R.id.item_chat_emoticon_face);
		TextView faceDesc = (TextView) convertView.findViewById(R.id.item_chat_emoticon_desc);
		EnumEmoticon item = getItem(position);
		// Some layouts may lack the caption view, so a missing one is skipped instead of throwing.
		if (faceDesc != null && item.getDesc() != null) {
			faceDesc.setText(item.getDesc());
		}
		if (EnumEmoticon.DELETE.equals(item.getDesc())) {
			face.setImageResource(R.drawable.face_back);
		} else if (item.getResId() != 0) {
			face.setImageResource(item.getResId());
		}
		return convertView;
	}

}
