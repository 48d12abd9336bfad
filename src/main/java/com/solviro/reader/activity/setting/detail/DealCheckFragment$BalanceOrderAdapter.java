/*
 * Binds each JSON item, which holds a "type" key and a numeric "count", to one balance row. Rows
 * are inflated with the fragment's LayoutInflater, and recycled rows reuse the ViewCache kept in
 * their tag.
 */
package com.solviro.reader.activity.setting.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DealCheckFragment$BalanceOrderAdapter extends BaseHomeAdapter {
	final DealCheckFragment fragment;

	public DealCheckFragment$BalanceOrderAdapter(final DealCheckFragment dealCheckFragment, final Context context, final int resourceId, final List list) {
		super(context, resourceId, 0, list);
		fragment = dealCheckFragment;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final JSONObject item = getItem(position);
		DealCheckFragment$BalanceOrderAdapter$ViewCache cache;
		// A recycled view already carries its ViewCache tag, so only a newly inflated row needs
		// the lookups.
		if (convertView == null) {
			convertView = fragment.layoutInflater.inflate(resourceItem, null);
			cache = new DealCheckFragment$BalanceOrderAdapter$ViewCache(this);
			cache.typeText = (TextView)convertView.findViewById(R.id.type);
			cache.countText = (TextView)convertView.findViewById(R.id.count);
			convertView.setTag(cache);
		}
		else {
			cache = (DealCheckFragment$BalanceOrderAdapter$ViewCache)convertView.getTag();
		}
		try {
			EnumConsumeType enumConsumeType = EnumConsumeType.getEnumConsumeType(item.getString("type"));
			int count = JsonUtil.getInt(item, "count");
			int colorId;
			String text = "";
			// The sign of the count picks the text and the colour. A count of 5 shows "+5" in red,
			// -3 shows "-3" in green, and 0 leaves the text empty in the secondary text colour.
			if(count > 0){
				text = String.format("+%d", new Object[]{count});
				colorId = R.color.common_normal_red;
			}else if(count < 0){
				text = String.format("%d", new Object[]{count});
				colorId = R.color.common_normal_green;
			}else{
				colorId = R.color.common_second_text_color;
			}
			
			// A type string that the enum does not resolve gets an empty label. This also clears
			// any label left on a recycled row.
			if(enumConsumeType != null){
				String desc = enumConsumeType.getDesc();
				cache.typeText.setText(String.format("%s", new Object[] { desc }));
			}else{
				cache.typeText.setText("");
			}
			cache.countText.setText(text);
			// The colour is set on every bind, so a reused row never keeps the colour of its
			// previous item.
			cache.countText.setTextColor(fragment.getResources().getColor(colorId));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
