/*
 * Read-only dialog that shows one received donation from a JSON object: the type's icon and name,
 * the message, the count, the total value, the giver and the time. Call setData before the view is
 * created, because onCreateView reads the donation there. Its two buttons go to the listener from
 * setListener, either to close or to start a new donation.
 */
package com.solviro.reader.activity.donate;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class DonateDialogView extends BaseDialog implements View.OnClickListener {
	private IDonateDialogViewListener listener;
	private JSONObject donation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_donate_view, null);
		// The view with this id is the one whose click onClick forwards to goDonate.
		view.findViewById(2131493189).setOnClickListener(this);
		view.findViewById(R.id.reset_button).setOnClickListener(this);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		// The type code in the JSON selects the icon, name, unit and price used for every field
		// below.
		EnumDonateType donateType = EnumDonateType.getEnum(JsonUtil.getInt(donation, "type"));
		icon.setImageResource(donateType.getLargeResId());
		
		TextView typeName = (TextView) view.findViewById(R.id.typeName);
		typeName.setText(donateType.getClazz());
		
		String content = JsonUtil.getString(donation, "content");
		TextView contentView = (TextView) view.findViewById(R.id.content);
		contentView.setText(content);
		
		int count = JsonUtil.getInt(donation, "count");
		TextView countView = (TextView) view.findViewById(2131493188);
		countView.setText(Html.fromHtml("x <font color='"+getString(2131099795)+"'>"+count+"</font>"+donateType.getUnit()));
		
		TextView priceView = (TextView) view.findViewById(R.id.price);
		// The total is the count times the unit price. For example, a count of 3 at a price of 10
		// shows 30.
		priceView.setText(Html.fromHtml(count+donateType.getUnit()+donateType.getClazz()+"="+"<font color='"+getString(2131099795)+"'>"+donateType.getPrice()*count+"</font>"+getString(R.string.heck)));
		
		TextView userNameView =  (TextView) view.findViewById(R.id.userName);
		TextView createTimeView =  (TextView) view.findViewById(2131493186);
		
		String userName = JsonUtil.getString(donation, "userName");
		String createTime = JsonUtil.getString(donation, "createTime");
		
		userNameView.setText("赠送人："+userName);
		createTimeView.setText(createTime);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// reset_button closes the dialog. The other registered view starts a donation instead.
		if(v.getId() == R.id.reset_button){
			listener.close();
		}else if(v.getId() == 2131493189){
			listener.goDonate();
		}
	}
	
	public void setListener(IDonateDialogViewListener listener){
		this.listener = listener;
	}
	
	public interface IDonateDialogViewListener{
		void close();
		void goDonate();
	}

	/**
	 * The donation is stored here and only read later in onCreateView. getData returns the same
	 * object.
	 */
	public void setData(JSONObject donation) {
		this.donation = donation;
	}
	
	public JSONObject getData(){
		return donation;
	}
}
