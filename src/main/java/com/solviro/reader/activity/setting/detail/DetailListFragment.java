/*
 * Shows a paged list of account history entries for one consume type between two dates. The host
 * activity's intent supplies the type and an optional date range, and onCreateView fills the date
 * views, binds the listeners and asks for the first page. search builds a URL from the date views
 * and pageNo and runs a StringSyncThread that is given the handler and MSG_LOAD_ORDERS. On that
 * message, handleMessage appends the rows to jsonList, refreshes the adapter and sets the footer
 * state. isRequesting blocks overlapping requests, and listener classes outside this one reach its
 * state through the static accessors.
 */
package com.solviro.reader.activity.setting.detail;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.CommonUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DetailListScrollListener;
import unnamed.DetailListMoreClickListener;
import unnamed.DetailListSearchClickListener;
import unnamed.DetailListStartDateClickListener;
import unnamed.DetailListEndDateClickListener;
import unnamed.DetailListSearchRunnable;

public class DetailListFragment extends BaseNetListFragment {

	/**
	 * 充值
	 */
	public static final int DETAIL_TYPE_TOPUP = 1;
	/**
	 * 章节
	 */
	public static final int DETAIL_TYPE_CHAPTER = 2;

	private final int UNSET_TYPE = -1;
	private final int STATUS_READY = 0;
	private final int STATUS_MORE = 1;
	private final int STATUS_NO_MORE = 2;
	private final int STATUS_ERROR = 3;
	
	private final int MSG_LOAD_ORDERS = 0x65;

	/**
	 * A reply with fewer rows than this is taken as the last page; the value itself is not sent in
	 * the request URL.
	 */
	private final int PAGE_SIZE = 10;

	public final static int REQUEST_CODE = 100;

	private int moreStatus = STATUS_MORE;
	private View footerView;
	/**
	 * The adapter reads this to pick the row layout; while it is null, search sends nothing.
	 */
	EnumConsumeType consumeType;
	/**
	 * One-based page index that goes into the request URL; getMoreOrder raises it and outside
	 * listeners reset it through setPageNo.
	 */
	private int pageNo = 1;
	private boolean hasMore = true;
	private Activity activity;
	private Resources resources;

	private CalendarPopupWindow calendarPopup;


	/**
	 * Optional intent extras; they replace the default date range only when both are present.
	 */
	private String beginDate;
	private String endDate;
	private TextView beginDateView;
	private TextView endDateView;
	private Button submitButton;
	private StringSyncThread syncThread;
	/**
	 * Set when a request starts and cleared only when its MSG_LOAD_ORDERS reply is handled, so
	 * calls to search in between are ignored.
	 */
	private boolean isRequesting = false;
	LayoutInflater inflater;

	// 供外部监听器访问
	public static CalendarPopupWindow getCalendarPopup(DetailListFragment fragment) {
		return fragment.ensureCalendarPopup();
	}

	public static Activity peekActivity(DetailListFragment fragment) {
		return fragment.activity;
	}

	public static TextView peekBeginDateView(DetailListFragment fragment) {
		return fragment.beginDateView;
	}

	public static TextView peekEndDateView(DetailListFragment fragment) {
		return fragment.endDateView;
	}

	public static int peekMoreStatus(DetailListFragment fragment) {
		return fragment.moreStatus;
	}

	public static Resources peekResources(DetailListFragment fragment) {
		return fragment.resources;
	}

	public static void setPageNo(DetailListFragment fragment, int pageNo) {
		fragment.pageNo = pageNo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listAdapter = new DetailListFragment$BalanceOrderAdapter(this, activity, R.layout.layout_order_consume_deposit_list_item, jsonList);
		beginDate = activity.getIntent().getStringExtra("beginDate");
		endDate = activity.getIntent().getStringExtra("endDate");
		consumeType= EnumConsumeType.getEnumConsumeType(activity.getIntent().getStringExtra("type"));
		if(consumeType != null){
			activity.setTitle(consumeType.getDesc());
		}
		
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands the last request thread to the base class helper to cancel.
		cancelThread(syncThread);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListViewStyle(STYLE_LIGHT_BROWN);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_bich_order_list, container,false);
		listView = (ListView) rootView.findViewById(R.id.bich_order_listview);
		resources = getResources();
		this.inflater = inflater;
		initViews();
		bindListeners();
		// Asks for the first page as soon as the view exists, clearing any earlier rows.
		search(true);
		return rootView;
	}
	

	private void initViews() {
		listView.setFooterDividersEnabled(true);
		footerView= inflater.inflate(R.layout.common_list_footer, null);
		// These views are looked up in the activity layout, not in the fragment's root, so the
		// host layout must contain them.
		submitButton = (Button) activity.findViewById(R.id.submit_button);
		beginDateView =(TextView)activity.findViewById(R.id.begin_date);
		endDateView = (TextView) activity.findViewById(R.id.end_date);

		listView.addFooterView(footerView);
		listView.setAdapter(listAdapter);
		String beginDate,endDate;
		// Without both extras, the range runs from the first of the current month to today in
		// yyyy-MM-dd form; Calendar.MONTH is zero-based, so a month index of 2 is written as 03.
		if(StringUtil.strIsNull(this.beginDate)||StringUtil.strIsNull(this.endDate)){
			Calendar mCalendar = Calendar.getInstance();
			beginDate = String.format("%d-%02d-01",mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH)+1);
			endDate = String.format("%d-%02d-%02d",mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH)+1,mCalendar.get(Calendar.DAY_OF_MONTH));
		}else {
			beginDate = this.beginDate;
			endDate = this.endDate;

		}
		beginDateView.setText(beginDate);
		endDateView.setText(endDate);



	}

	/**
	 * Creates the popup on first use and reuses that same instance afterwards.
	 */
	private CalendarPopupWindow ensureCalendarPopup(){
		if(calendarPopup == null){
			calendarPopup = new CalendarPopupWindow(activity);
		}
		return calendarPopup;
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	

	
	private void bindListeners(){
		listView.setOnScrollListener(new DetailListScrollListener(this));
		footerView.setOnClickListener(new DetailListMoreClickListener(this));
		submitButton.setOnClickListener(new DetailListSearchClickListener(this));
		beginDateView.setOnClickListener(new DetailListStartDateClickListener(this));
		endDateView.setOnClickListener(new DetailListEndDateClickListener(this));
	}

	/**
	 * Returns true when the yyyy-MM-dd string is today or an earlier day.
	 */
	public boolean checkDate(String time){
		long time1 = getTimeInMillisFromString(time);
		Calendar endCalendar = Calendar.getInstance();
		long now = endCalendar.getTimeInMillis();
		// Only the date fields are replaced in the parsed calendar, so both sides keep the current
		// time of day; the parsed one is made first, so today is never later than now.
		if(time1<=now){
			return true;
		}else {
			return false;
		}


	}

	/**
	 * Needs at least three numeric parts separated by '-', or it throws. The time of day stays the
	 * current one, and a month part of 5 becomes Calendar index 4.
	 */
	public long getTimeInMillisFromString(String dateTime){
		Calendar calendar = Calendar.getInstance();
		String[] arr = dateTime.split("-");
		int year = Integer.parseInt(arr[0]);
		int month = Integer.parseInt(arr[1]);
		int day  = Integer.parseInt(arr[2]);
		calendar.set(year, month-1, day);
		return calendar.getTimeInMillis();

	}


	public void alert(String info){
		Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Moves to the next page and posts a DetailListSearchRunnable on the handler after 500 ms.
	 */
	public void getMoreOrder(){
		hasMore = true;
		pageNo = pageNo + 1;
		handler.postDelayed(new DetailListSearchRunnable(this), 500);
	}



	/**
	 * The dates are read from the views, not from the fields, so whatever text the views hold is
	 * sent; with pageNo 3 the query ends in &pageNo=3.
	 */
	private String buildRequestUrl(){

		String beginDate = beginDateView.getText().toString().trim();
		String endDate = endDateView.getText().toString().trim();
		return String.format("/accounts/pay/history/detail/%d?begindate=%s&enddate=%s&pageNo=%d", consumeType.getValue(),beginDate, endDate, pageNo);
	}

	/**
	 * With isRefresh the collected rows are cleared first, so the reply replaces the list; without
	 * it the reply is appended. A missing type, no network, a fast double click or a request in
	 * flight each send nothing, and no network also shows a toast.
	 */
	public void search(boolean isRefresh){
		if(consumeType!=null){

			if(!isNetworkConnected()) {
				Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
			} else if(!CommonUtils.isFastDoubleClick() && !isRequesting) {
				isRequesting = true;
				if(loadingView != null && showLoading()){
					loadingView.setVisibility(View.VISIBLE);
				}
				if(isRefresh) {
					jsonList.clear();
				}
				syncThread = new StringSyncThread(handler, buildRequestUrl(), MSG_LOAD_ORDERS);
				syncThread.execute(new EnumMethodType[0]);
			}
		}
	}
	
	/**
	 * Records the status and sets the footer label; the footer's root is cast to TextView, so its
	 * layout root must be one. UNSET_TYPE also hides the footer.
	 */
	public void setGetMoreStatus(int status) {
		this.moreStatus = status;
		String moreText = "";
		switch(status){
			case UNSET_TYPE:
				footerView.setVisibility(View.GONE);
				// falls through: a hidden footer is handled like STATUS_MORE
			case STATUS_MORE:
				hasMore = false;
				moreText = resources.getString(R.string.download_more);
				break;
			case STATUS_READY:
				hasMore = true;
				moreText = resources.getString(R.string.more_loading);
				break;
			case STATUS_NO_MORE:
				hasMore = true;
				moreText = resources.getString(R.string.loading_all);
				break;
			case STATUS_ERROR:
				hasMore = true;
				moreText = resources.getString(R.string.loading_error);
				break;
		}
		((TextView) footerView).setText(moreText);
	}

	@Override
	public String getRelUrl() {
		return null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Once the fragment is destroyed this returns false without touching the list; any other
		// message code still hides the loading view and returns true.
		boolean result = false;
		if(!destroyed) {
			if(loadingView != null) {
				loadingView.setVisibility(View.INVISIBLE);
			}
			switch(msg.what){
				case MSG_LOAD_ORDERS: {
					listView.setVisibility(View.VISIBLE);
					String json = (String) msg.obj;
					LogUtil.logd("handleMessage", json);
					JSONObject jsonResult = JsonUtil.getJSONObject(json);
					JSONArray jsonArray = null;
					// A reply whose result flag is false adds no rows and leaves the footer as it
					// was, but the adapter is still refreshed and the request flag cleared.
					if (JsonUtil.getBoolean(jsonResult, "result")) {
						jsonArray = JsonUtil.getJSONArray(jsonResult, "datas");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								jsonList.add(JsonUtil.getJSONObject(jsonArray, i));
							}
						}
						// With PAGE_SIZE 10, a reply of 7 rows or of none sets STATUS_NO_MORE,
						// while exactly 10 rows sets STATUS_MORE.
						if (jsonArray == null || jsonArray.length() < PAGE_SIZE) {
							setGetMoreStatus(STATUS_NO_MORE);
						} else {
							setGetMoreStatus(STATUS_MORE);
						}
					}
					listAdapter.notifyDataSetChanged();
					isRequesting = false;
				} break;
			}
			result = true;
		}
		return result;
	}
}
