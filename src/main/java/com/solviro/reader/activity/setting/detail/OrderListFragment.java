/*
 * Lists recharge orders between a begin and an end date, one page at a time. onCreateView wires
 * the footer, the activity's two date fields and its submit button to listener objects and starts
 * a first load. load builds a query URL from the date texts and pageNo and runs a
 * StringSyncThread. Its reply reaches handleMessage, which appends the orders to jsonList, the
 * list the adapter shows, and sets the footer state. Static accessors give the listener classes
 * the private state, and isRequesting keeps only one request running at a time.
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
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.CommonUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.view.CalendarPopupWindow;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.OrderListEndDateClickListener;
import unnamed.OrderListMoreClickListener;
import unnamed.OrderListSearchClickListener;
import unnamed.OrderListSearchRunnable;
import unnamed.OrderListStartDateClickListener;

/**
 * 充值订单：列出两个日期之间的充值订单，每次一页，点列表底部加载下一页。
 * 日期和查询按钮在所在 Activity 的布局里。
 */
public class OrderListFragment extends BaseNetListFragment {
	/**
	 * Footer states: MORE offers the next page, LOADING is shown while getMoreOrder waits, and
	 * NO_MORE ends paging.
	 */
	private static final int STATUS_MORE = 0;
	private static final int STATUS_LOADING = 1;
	private static final int STATUS_NO_MORE = 2;
	/**
	 * Tag handed to StringSyncThread; handleMessage ignores replies carrying any other tag.
	 */
	private static final int MSG_LOAD_ORDERS = 0x66;
	/**
	 * A reply with fewer rows than this is taken as the last page.
	 */
	private static final int PAGE_SIZE = 10;

	private Activity activity;
	private Resources resources;
	private CalendarPopupWindow calendarPopup;
	private TextView beginDateView;
	private TextView endDateView;
	private TextView footerView;
	private int moreStatus = STATUS_NO_MORE;
	/**
	 * Pages start at 1; getMoreOrder raises it and setPageNo lets the listener classes set it.
	 */
	private int pageNo = 1;
	private boolean isRequesting;
	private StringSyncThread orderThread;

	// 供外部监听器访问
	public static CalendarPopupWindow getCalendarPopup(OrderListFragment fragment) {
		// Built on first use and reused afterwards; needs activity, which onAttach sets.
		if (fragment.calendarPopup == null) {
			fragment.calendarPopup = new CalendarPopupWindow(fragment.activity);
		}
		return fragment.calendarPopup;
	}

	public static Activity peekActivity(OrderListFragment fragment) {
		return fragment.activity;
	}

	public static TextView peekBeginDateView(OrderListFragment fragment) {
		return fragment.beginDateView;
	}

	public static TextView peekEndDateView(OrderListFragment fragment) {
		return fragment.endDateView;
	}

	public static int peekMoreStatus(OrderListFragment fragment) {
		return fragment.moreStatus;
	}

	public static Resources peekResources(OrderListFragment fragment) {
		return fragment.resources;
	}

	public static void setPageNo(OrderListFragment fragment, int pageNo) {
		fragment.pageNo = pageNo;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listAdapter = new OrderAdapter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending request; handleMessage also checks destroyed for replies that still
		// arrive.
		cancelThread(orderThread);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_bich_order_list, container, false);
		listView = (ListView) rootView.findViewById(R.id.bich_order_listview);
		resources = getResources();
		// The footer is added before setAdapter, which older ListView versions require for
		// footers.
		footerView = (TextView) inflater.inflate(R.layout.common_list_footer, null);
		footerView.setOnClickListener(new OrderListMoreClickListener(this));
		listView.addFooterView(footerView);
		listView.setAdapter(listAdapter);

		// The date fields and submit button live in the hosting activity's layout, so it must be
		// inflated before this view is created.
		beginDateView = (TextView) activity.findViewById(R.id.begin_date);
		endDateView = (TextView) activity.findViewById(R.id.end_date);
		Calendar calendar = Calendar.getInstance();
		// Calendar months count from 0, hence +1; in March MONTH is 2 and the text gets month "03"
		// and day "01".
		beginDateView.setText(String.format("%d-%02d-01", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
		endDateView.setText(String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
		beginDateView.setOnClickListener(new OrderListStartDateClickListener(this));
		endDateView.setOnClickListener(new OrderListEndDateClickListener(this));
		((Button) activity.findViewById(R.id.submit_button)).setOnClickListener(new OrderListSearchClickListener(this));
		// The first query covers the first of the current month through today.
		load(true);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public String getRelUrl() {
		// The URL is built per search from the chosen dates.
		return null;
	}

	/** Returns true when the yyyy-MM-dd date is not later than today. */
	public boolean checkDate(String date) {
		// Because the parsed date keeps the current time of day, today's date comes out just
		// before the later "now" and passes.
		return getTimeInMillisFromString(date) <= Calendar.getInstance().getTimeInMillis();
	}

	public long getTimeInMillisFromString(String date) {
		String[] parts = date.split("-");
		Calendar calendar = Calendar.getInstance();
		// Expects exactly three dash-separated numbers in year, month, day order; month 3 becomes
		// index 2.
		calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		return calendar.getTimeInMillis();
	}

	public void alert(String info) {
		Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
	}

	public void getMoreOrder() {
		// The footer shows loading and the page number moves on before the query runs, 500 ms
		// later, through OrderListSearchRunnable.
		setMoreStatus(STATUS_LOADING);
		pageNo++;
		handler.postDelayed(new OrderListSearchRunnable(this), 500);
	}

	/** A new query (isRefresh) drops a repeated tap; the next page always loads. */
	public void search(boolean isRefresh) {
		if (!isRefresh || !CommonUtils.isFastDoubleClick()) {
			load(isRefresh);
		}
	}

	private void load(boolean isRefresh) {
		// Offline, only a toast appears; isRequesting and the list stay unchanged.
		if (!isNetworkConnected()) {
			alert(getString(R.string.network_disconnect));
		} else if (!isRequesting) {
			isRequesting = true;
			if (isRefresh) {
				// A new query empties the shown list before the reply; pageNo is not reset here.
				jsonList.clear();
			}
			// With both dates entered and pageNo 2, the path ends "&pageNo=2"; the date texts are
			// used as typed, trimmed.
			String url = String.format("/accounts/pay/order?begindate=%s&enddate=%s&pageNo=%d",
					beginDateView.getText().toString().trim(), endDateView.getText().toString().trim(), pageNo);
			orderThread = new StringSyncThread(handler, url, MSG_LOAD_ORDERS);
			orderThread.execute();
		}
	}

	private void setMoreStatus(int status) {
		moreStatus = status;
		footerView.setText(status == STATUS_MORE ? R.string.download_more
				: status == STATUS_LOADING ? R.string.more_loading : R.string.loading_all);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// False lets other messages go on to other handling.
		if (destroyed || msg.what != MSG_LOAD_ORDERS) {
			return false;
		}
		// Cleared on success and on failure alike, so the next load can run.
		isRequesting = false;
		JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
		if (JsonUtil.getBoolean(json, "result")) {
			JSONArray orders = JsonUtil.getJSONArray(json, "datas");
			// A missing "datas" array counts as zero rows and so as the last page.
			int count = orders == null ? 0 : orders.length();
			for (int i = 0; i < count; i++) {
				jsonList.add(JsonUtil.getJSONObject(orders, i));
			}
			// With PAGE_SIZE 10, a page of 10 rows leaves "more" offered and a page of 7 ends
			// paging.
			setMoreStatus(count < PAGE_SIZE ? STATUS_NO_MORE : STATUS_MORE);
		} else {
			// On failure the footer offers "more" again so the user can retry by tapping it.
			setMoreStatus(STATUS_MORE);
			alert(getString(R.string.loading_error));
		}
		listAdapter.notifyDataSetChanged();
		return true;
	}

	/** 一行一个订单：时间、说明、金额、状态 */
	private class OrderAdapter extends BaseHomeAdapter {
		OrderAdapter() {
			// The adapter shares jsonList, so handleMessage's appends show after
			// notifyDataSetChanged.
			super(activity, R.layout.layout_order_deposit_list_item, jsonList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates a row only when the list has no recycled row to reuse.
				convertView = LayoutInflater.from(activity).inflate(resourceItem, null);
			}
			JSONObject order = getItem(position);
			((TextView) convertView.findViewById(R.id.common_date)).setText(JsonUtil.getString(order, "createTime"));
			((TextView) convertView.findViewById(R.id.common_content)).setText(JsonUtil.getString(order, "content"));
			((TextView) convertView.findViewById(R.id.common_amount)).setText("+" + JsonUtil.getInt(order, "price"));
			((TextView) convertView.findViewById(R.id.remark)).setText(JsonUtil.getString(order, "statusText"));
			return convertView;
		}
	}
}
