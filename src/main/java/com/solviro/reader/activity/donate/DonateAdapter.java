/*
 * Shows one row per donation JSON object, giving the giver's name, the count and the time, with
 * the donation type's icon beside the count. Rows reuse their views through ViewHolder tags. The
 * list passed in is kept by reference, so later changes to it appear after notifyDataSetChanged.
 */
package com.solviro.reader.activity.donate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class DonateAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<JSONObject> donations;
	public DonateAdapter(Context context, List<JSONObject> donations){
		inflater = LayoutInflater.from(context);
		this.donations = donations;
	}
	
	@Override
	public int getCount() {
		return donations.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject donation = donations.get(position);
		ViewHolder holder;
        // A new row looks up its three views once and stores them in its tag. Recycled rows read
        // them back instead of searching again.
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.item_donate, null);
        	holder = new ViewHolder();
        	holder.userName = (TextView) convertView.findViewById(R.id.userName);
        	holder.count = (TextView) convertView.findViewById(R.id.count);
        	holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
        	convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
        // Each field is read from the JSON by key: "userName", "count", "createTime" and "type".
        String userName = JsonUtil.getString(donation, "userName");
    	int count = JsonUtil.getInt(donation, "count");
    	String createTime = JsonUtil.getString(donation, "createTime");
        EnumDonateType type = EnumDonateType.getEnum(JsonUtil.getInt(donation, "type"));
        holder.userName.setText(""+userName);
        // A count of 3 shows as "x 3".
        holder.count.setText("x "+count);
        // The icon is set only when the type code maps to a known donation type.
        if(type!=null){
        	holder.count.setCompoundDrawablesWithIntrinsicBounds(type.getResId(), 0, 0, 0);
        }
        holder.createTime.setText(""+createTime);
        
        return convertView;
	}
	
	/**
	 * Holds a row's child views so they are found only once per inflated row.
	 */
	public static class ViewHolder {
        public TextView userName;
        public TextView count;
        public TextView createTime;
    }

}
