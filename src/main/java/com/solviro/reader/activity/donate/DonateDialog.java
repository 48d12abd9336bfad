/*
 * Dialog for sending a donation of one type. It shows the type's icon, name, unit price and the
 * user's balance, lets the user pick or type an amount, shows the running total, and passes the
 * amount and message to a listener. Call setType, setMoney and setListener before the view is
 * created: onCreateView reads type and money, and the buttons call the listener. Each edit of the
 * amount field reaches afterTextChanged, which recomputes the total through updateTotal.
 */
package com.solviro.reader.activity.donate;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.StringUtil;

public class DonateDialog extends BaseDialog implements TextWatcher, View.OnClickListener {
	private int type;
	private EnumDonateType donateType;
	private IDonateDialogListener listener;
	private TextView totalView;
	private int money;
	private EditText amountField;
	private EditText contentField;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_donate, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		// donateType is set here and read again in updateTotal, so no total can be computed before
		// this line runs.
		donateType = EnumDonateType.getEnum(type);
		icon.setImageResource(donateType.getLargeResId());
		
		TextView typeName = (TextView) view.findViewById(R.id.typeName);
		typeName.setText(donateType.getClazz());
		
		view.findViewById(R.id.btn_1).setOnClickListener(this);
		view.findViewById(R.id.btn_9).setOnClickListener(this);
		view.findViewById(R.id.btn_99).setOnClickListener(this);
		view.findViewById(R.id.btn_do_donate).setOnClickListener(this);
		view.findViewById(R.id.btn_go_pay).setOnClickListener(this);
		
		amountField = (EditText) view.findViewById(R.id.amount);
		amountField.addTextChangedListener(this);
		contentField = (EditText) view.findViewById(R.id.content);
		
		// The message field is prefilled with the type's description. The user may replace it, but
		// it must not be left empty.
		contentField.setText(donateType.getDesc());
		TextView priceView = (TextView) view.findViewById(R.id.price);
		priceView.setText("("+donateType.getPrice()+getString(R.string.heck)+"/"+donateType.getUnit()+")");
		totalView =  (TextView) view.findViewById(R.id.total);
		// A null value makes updateTotal assume 1, so the dialog opens showing the cost of one
		// unit.
		updateTotal(null);
		TextView myMoneyView =  (TextView) view.findViewById(R.id.myMoney);
		myMoneyView.setText(Html.fromHtml("我的余额："+"<font color='"+getString(2131099797)+"'>"+money+"</font> "+getString(R.string.heck)));
		return view;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_1 || v.getId() == R.id.btn_9 || v.getId() == R.id.btn_99){
			// A preset button's amount is parsed from its own label. Setting the field triggers
			// afterTextChanged, which refreshes the total.
			int num = StringUtil.str2Int0(((TextView)v).getText().toString());
			amountField.setText(""+num);
		}else if(v.getId() == R.id.btn_do_donate){
			
			int amount = StringUtil.str2Int0(amountField.getText().toString());
			// An amount that parses to zero or below shows a toast and stops here, before the
			// message is checked or the listener is called.
			if(amount <=0){
				showToast("请输入正确的数量");
				return;
			}
			String content = contentField.getText().toString();
			if(StringUtil.strIsNull(content)){
				showToast("请输入内容");
			}else{
				listener.doDonate(type, amount, content);
			}
		}else if(v.getId() == R.id.btn_go_pay){
			listener.goPay();
		}
		
	}
	
	private void showToast(String msg){
		// The toast needs the activity, so it is shown only while the dialog is attached.
		if(isAdded()){
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void setListener(IDonateDialogListener listener){
		this.listener = listener;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public int getType(){
		return type;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String value = s.toString();
		updateTotal(value);
	}

	private void updateTotal(String value) {
		// An empty field counts as 1. For example, with a price of 10, an empty field shows 10,
		// and typing "5" shows 5 times 10, which is 50.
		if(StringUtil.strIsNull(value)){
			value="1";
		}
		int num = StringUtil.str2Int0(value);
		totalView.setText(Html.fromHtml(num+donateType.getUnit()+donateType.getClazz()+"="+"<font color='"+getString(2131099795)+"'>"+num*donateType.getPrice()+"</font>"+getString(R.string.heck)));
	}
	
	/**
	 * The host implements this to carry out a donation or to open payment.
	 */
	public interface IDonateDialogListener{
		void doDonate(int type, int amount, String content);
		void goPay();
	}

	public void setMoney(int money) {
		this.money = money;
	}

}
