/*
 * Renders feedback messages, each a JSONObject, as list rows. The "send" flag picks one of two row
 * layouts through getItemViewType, and each inflated row keeps its views in a ViewCache stored as
 * its tag. Rows marked send get the user's icon, built once from the "userIcon" config value
 * prefixed with the image server domain. A time header shows only for the first message or one
 * sent more than a minute after the previous message.
 */
package com.solviro.reader.activity.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FeedbackAdapter extends BaseHomeAdapter {

	private final int viewTypeSelf = 0;
	private final int viewTypeOther = 1;
	private Bitmap defaultAvatar;
	private String userIconUrl;

	/**
	 * The icon path is read once per adapter; the domain is prefixed only when the value is
	 * non-empty, so an empty config leaves no avatar URL and no image load.
	 */
	public FeedbackAdapter(Context context, List<JSONObject> objects) {
		super(context, 0, objects);
		userIconUrl = ConfigService.getStringValue("userIcon");
		if (StringUtil.strNotNull(userIconUrl)) {
			userIconUrl = Constants.IMG_SERVER_DOMAIN + userIconUrl;
		}
		defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_user_big);
	}

	@Override
	public int getItemViewType(int position) {
		boolean send = JsonUtil.getBoolean(getItem(position), "send");
		// send true maps to the "other" layout and false to "mine".
		return send ? viewTypeOther : viewTypeSelf;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType only returns 0 or 1, which stays within the 0 to count-1 range ListView
		// requires.
		return 3;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		JSONObject item = getItem(position);
		boolean send = JsonUtil.getBoolean(item, "send");
		com.solviro.reader.activity.setting.ViewCache cache;
		// A recycled view comes from the same view type, so its tag already holds a ViewCache
		// whose views match that layout.
		if (view == null) {
			int layoutId = 0;
			switch (getItemViewType(position)) {
			case viewTypeSelf:
				layoutId = R.layout.feedback_item_mine;
				break;
			case viewTypeOther:
				layoutId = R.layout.feedback_item_other;
				break;
			default:
				layoutId = R.layout.feedback_item_mine;
				break;
			}

			view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);

			cache = new com.solviro.reader.activity.setting.ViewCache(this);
			cache.avatar = (ImageView) view.findViewById(R.id.avatar);
			cache.contentText = (TextView) view.findViewById(R.id.content);
			cache.timeText = (TextView) view.findViewById(R.id.timeText);
			cache.timeLayout = (RelativeLayout) view.findViewById(R.id.timeLayout);
			view.setTag(cache);
		} else {
			cache = (com.solviro.reader.activity.setting.ViewCache) view.getTag();
		}
		// Only sent rows with a configured icon get a remote avatar; other rows keep whatever
		// image the row's view already holds.
		if (send && StringUtil.strNotNull(userIconUrl)) {
			ImageLoader.getInstance().displayImage(userIconUrl, cache.avatar, ImageLoaderOptUtils.getFeedBackOpt());
		}
		cache.contentText.setText(JsonUtil.getString(item, "content"));

		long timeLong = JsonUtil.getLong(item, "time");
		// The time is taken as epoch milliseconds, since it is passed straight to new Date.
		if (shouldShowTime(position, timeLong)) {
			cache.timeLayout.setVisibility(View.VISIBLE);
			cache.timeText.setText(DateUtils.getDate(new Date(timeLong)));
		} else {
			cache.timeLayout.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 第一条或与上一条间隔超过一分钟时显示时间
	 */
	private boolean shouldShowTime(int position, long timeLong) {
		// Example: the previous row's time is 1,000,000; 1,060,000 is not greater than 1,060,000,
		// so the header stays hidden, but 1,060,001 shows it. Position 0 always shows it.
		int before = position - 1;
		if (before < 0) {
			return true;
		} else {
			return timeLong > JsonUtil.getLong(getItem(before), "time") + 60000;
		}

	}

}
