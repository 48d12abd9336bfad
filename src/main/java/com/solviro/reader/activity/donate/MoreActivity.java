/*
 * Shows a book's donation records under a header of support, monthly-ticket and donation totals,
 * and lets the user vote, spend a monthly ticket or donate. Every request runs on a
 * StringSyncThread that reports to handler, and handleMessage tells the replies apart by the code
 * the thread was built with: 1 for the list, 2 for a vote, 3 for a donation, plus a locally posted
 * 4. Header buttons, list rows and both dialogs all reach openDonateDialog, which sends an
 * anonymous user to login first and reopens the dialog from onActivityResult. The balance in money
 * is filled from the list reply or the login result and passed to each new DonateDialog.
 */
package com.solviro.reader.activity.donate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.MyStatusBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, 
DonateDialog.IDonateDialogListener, DonateDialogView.IDonateDialogViewListener, ErrorView.IErrorViewListener{

	private ProgressDialog progressDialog;
	/**
	 * Backing list shared with adapter; handleMessage changes it in place and then calls
	 * notifyDataSetChanged so the rows follow.
	 */
	private List<JSONObject> donateList = new ArrayList<JSONObject>();

	private int bookId;
	private ErrorView errorView;
	private View loadingView;
	private ListView listView;
	private View headerView;
	private DonateAdapter adapter;
	/**
	 * Vote and donate requests keep their own thread fields, so each can be cancelled and replaced
	 * without touching the other or the list load.
	 */
	private StringSyncThread donateThread;
	private StringSyncThread voteThread;

	private DonateDialog donateDialog;
	private DonateDialogView donateDialogView; 
	/**
	 * User balance, set from the list reply's "money" field or from the login result's "money"
	 * extra, and handed to DonateDialog.setMoney.
	 */
	private int money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String intentTitle = getIntent().getStringExtra("title");
		if(StringUtil.strIsNull(intentTitle)){
			setTitle("打赏");
		}else{
			setTitle(intentTitle);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		new MyStatusBarManager(this).EnableImmersiveStatusBar(true);
		setContentView(R.layout.activity_donate);
		
		// Falls back to 0 when the extra is absent; it is built into every request path, e.g.
		// bookId 42 gives "/book/donate/42?pageSize=10".
		bookId = getIntent().getIntExtra("bookId", 0);
		loadingView =  findViewById(R.id.loading_layout);
		
		errorView = (ErrorView) findViewById(R.id.error_layout);
		errorView.setListener(this);
		listView = (ListView) findViewById(R.id.listView);
		
		// Inflated with no parent and added as a list header, so it scrolls with the rows and
		// takes position 0, which onItemClick subtracts.
		headerView = LayoutInflater.from(MoreActivity.this).inflate(R.layout.item_donate_head_view, null);
		headerView.findViewById(R.id.btn_vote).setOnClickListener(this);
		headerView.findViewById(R.id.btn_monthly_ticket).setOnClickListener(this);
		// onClick opens the donate dialog for any clicked view that is an ImageView, reading that
		// view's tag as the default donate type.
		headerView.findViewById(R.id.btn_donate_1).setOnClickListener(this);
		headerView.findViewById(R.id.btn_donate_2).setOnClickListener(this);
		headerView.findViewById(R.id.btn_donate_3).setOnClickListener(this);
		headerView.findViewById(R.id.btn_donate_4).setOnClickListener(this);
		headerView.findViewById(R.id.btn_donate_5).setOnClickListener(this);
		headerView.findViewById(R.id.btn_donate_6).setOnClickListener(this);
		
		// On older Android releases addHeaderView has to come before setAdapter, so this order
		// must stay.
		listView.addHeaderView(headerView);
		adapter = new DonateAdapter(this,donateList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		donateDialogView = new DonateDialogView();
		donateDialogView.setListener(this);
		
		loadDonateList();
	}
	
	
	/**
	 * Shows the spinner, cancels any earlier list load and starts a new one with reply code 1; the
	 * rows are appended to donateList in handleMessage.
	 */
	private void  loadDonateList() {
		loadingView.setVisibility(View.VISIBLE);
		cancelThread(syncThread);
		String url = "/book/donate/"+bookId+"?pageSize=10";
		syncThread = new StringSyncThread(handler, url, 1);
		syncThread.execute(new EnumMethodType[0]);
	}


	/**
	 * Dispatches on request code: 1 is the list load, 2 a vote, 3 a donation, and 4 opens the
	 * donate dialog after login. The progress dialog is dismissed before the destroyed check, so
	 * it never stays on screen once the activity is gone.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (progressDialog != null)
			progressDialog.dismiss();
		
		if(destroyed)
			return false;
		// The reply body arrives as a JSON string in msg.obj; every branch below reads its fields
		// from this parsed object.
		JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
		
		switch (msg.what) {
		case 1:
			loadingView.setVisibility(View.INVISIBLE);
			if(JsonUtil.getBoolean(result, "result")){
				errorView.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
				JSONArray donatelist = JsonUtil.getJSONArray(result, "donatelist");
				// New rows are appended after whatever donateList already holds; a missing or
				// empty array adds nothing but still refreshes the header.
				if(donatelist != null && donatelist.length() >0){
					for(int i=0;i< donatelist.length();i++){
						donateList.add(JsonUtil.getJSONObject(donatelist, i));
					}
				}
				adapter.notifyDataSetChanged();
				
				TextView tvTotalSupport = (TextView) headerView.findViewById(R.id.tv_total_support);
				TextView tvMonth = (TextView) headerView.findViewById(R.id.tv_monthly_ticket);
				TextView tvDonate = (TextView) headerView.findViewById(R.id.tv_donate);
				tvTotalSupport.setText(JsonUtil.getString(result, "totalSupport"));
				tvMonth.setText(JsonUtil.getString(result, "monthMonthly"));
				tvDonate.setText(JsonUtil.getString(result, "totalDonate"));
				
				this.money = JsonUtil.getInt(result, "money");
			}else{
				errorView.setVisibility(View.VISIBLE);
			}
			break;
		case 2:{
			String message = JsonUtil.getString(result, "message");
			boolean success = JsonUtil.getBoolean(result, "result");
			if (success) {
				// msg.arg1 is used as a header view id; onClick builds the vote request with
				// tv_total_support or tv_monthly_ticket, so the server message replaces that
				// count.
				TextView tv = (TextView) headerView.findViewById(msg.arg1);
				if(tv != null){
					tv.setText(message);
				}
				Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, StringUtil.strIsNull(message) ? "操作失败，请稍后重试" : message, Toast.LENGTH_SHORT).show();
			}
			}
			break;
		case 3:{
			String message = JsonUtil.getString(result, "message");
			boolean success = JsonUtil.getBoolean(result, "result");
			if (success) {
				int totalDonate = JsonUtil.getInt(result, "totalDonate");
				JSONObject tempData = JsonUtil.getJSONObject(result, "doante");
				
				// The donate request is built with tv_donate, so this writes the new total into
				// the header's donation counter.
				TextView tv = (TextView) headerView.findViewById(msg.arg1);
				if(tv != null){
					tv.setText(totalDonate +"");
				}
				
				// The donate dialog is dismissed only on success, so after a failure it stays open
				// with the user's input for another try.
				if(donateDialog != null){
					donateDialog.dismiss();
				}
				Toast.makeText(this, "打赏成功", Toast.LENGTH_SHORT).show();
				
				// Inserting at index 0 puts the newest donation at the top of the list without
				// reloading it.
				donateList.add(0, tempData);
				adapter.notifyDataSetChanged();
				
			} else {
				Toast.makeText(this, StringUtil.strIsNull(message) ? "操作失败，请稍后重试" : message, Toast.LENGTH_SHORT).show();
			}
			}
			break;
		case 4:
			openDonateDialog(msg.arg1);
			break;
		}

		return super.handleMessage(msg);
	}
	
	@Override
	public void onClick(View v) {
		// With no network none of the buttons below act; only a toast is shown.
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			Toast.makeText(this, R.string.str_net_work_desc, Toast.LENGTH_SHORT).show();
		} else {
			if (v.getId() == R.id.btn_vote || v.getId() == R.id.btn_monthly_ticket) {
				// btn_vote selects the site's support vote type and btn_monthly_ticket the monthly
				// type, and the matching header counter id travels with the request.
				boolean isDonate = v.getId() == R.id.btn_vote;
				int rType = getVoteType(isDonate);
				
				int resId = isDonate ? R.id.tv_total_support : R.id.tv_monthly_ticket;
				
				// The trailing true, true make the dialog indeterminate and cancelable;
				// handleMessage dismisses it when any reply arrives.
				progressDialog = ProgressDialog.show(this,getString(R.string.str_tip),getString(R.string.str_progress_desc), true, true);
				cancelThread(voteThread);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", rType);
				voteThread = new StringSyncThread(handler, "/book/vote/" + bookId, 2, resId, params);
				voteThread.execute(EnumMethodType.POST);
			} 
			if(v instanceof ImageView){
				int defaultTypeId = StringUtil.str2Int0( (String) v.getTag());
				openDonateDialog(defaultTypeId);
			}
		}
		
	}
	
	/**
	 * Maps the configured site to its vote type value; a site matching none of the four branches
	 * yields 0.
	 */
	private int getVoteType(boolean isDonate){
		int rType = 0;
		if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
			rType = isDonate ? EnumBookVoteType.SUPPORT.getValue(): EnumBookVoteType.MONTHLY.getValue();
		} else if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
			rType = isDonate ? EnumBookVoteType.RUOCHUSUPPORT.getValue(): EnumBookVoteType.RUOCHUMONTHLY.getValue();
		} else if(Constants.SITE_TYPE == EnumSiteType.RUO_XIA){
			rType = isDonate ? EnumBookVoteType.RUOXIA_SUPPORT.getValue(): EnumBookVoteType.RUOXIA_MONTHLY.getValue();
		}else if(Constants.SITE_TYPE == EnumSiteType.SN_DREAM){
			rType = isDonate ? EnumBookVoteType.SNDREAM_SUPPORT.getValue(): EnumBookVoteType.SNDREAM_MONTHLY.getValue();
		}
		return rType;
	}
	
	public void openDonateDialog(int defaultTypeId){
		// A user id of 0 counts as not logged in: login starts with request code 11 and carries
		// dType so the chosen type survives the round trip.
		if (ReaderApplication.getInstance().getUserId() == 0) {
			Intent userLogin = new Intent(this,UserLoginActivity.class);
			userLogin.putExtra("dType", defaultTypeId);
			startActivityForResult(userLogin, 11);
		} else {
			donateDialog = new DonateDialog();
			donateDialog.setListener(this);
			donateDialog.setType(defaultTypeId);
			donateDialog.setMoney(money);
			donateDialog.show(getSupportFragmentManager(), "add");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 is acted on and the request code is not checked; posting message 4
		// shows the dialog from the handler after this callback returns.
		if (resultCode == 1) {
			money = data.getIntExtra("money", 0);
			int defaultTypeId = data.getIntExtra("dType", 0);
			Message msg = handler.obtainMessage();
			msg.what = 4;
			msg.arg1 = defaultTypeId;
			msg.sendToTarget();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		int index = position - listView.getHeaderViewsCount();
		// the header view is clickable too and has no entry in the list
		if (index < 0) {
			return;
		}
		JSONObject data = donateList.get(index);
		donateDialogView.setData(data);
		donateDialogView.show(getSupportFragmentManager(), "view");
	}

	@Override
	public void close() {
		if (donateDialogView != null) {
			donateDialogView.dismiss();
		}
	}

	@Override
	public void goDonate() {
		if (donateDialogView != null) {
			donateDialogView.dismiss();
			JSONObject data = donateDialogView.getData();
			int type = JsonUtil.getInt(data, "type");
			openDonateDialog(type);
		}
	}

	@Override
	public void doDonate(int type, int money, String desc) {
		// Sends type, amount as "count" and the message as "content"; the reply comes back as code
		// 3 aimed at tv_donate.
		progressDialog = ProgressDialog.show(MoreActivity.this,getString(R.string.str_tip),getString(R.string.str_progress_desc), true, true);
		cancelThread(donateThread);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("count", money);
		params.put("content", desc);
		donateThread = new StringSyncThread(handler, "/book/donate/" + bookId, 3, R.id.tv_donate, params);
		donateThread.execute(EnumMethodType.POST);
	}

	@Override
	public void goPay() {
		if (donateDialog != null) {
			donateDialog.dismiss();
			Intent intent = new Intent(this,MoneyActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void clickRefresh() {
		loadDonateList();
		
	}
}
