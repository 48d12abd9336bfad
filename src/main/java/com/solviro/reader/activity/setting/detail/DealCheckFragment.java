/*
 * Queries the account's payment history between two dates and lists one row for each consumption
 * type. The date fields and the search button live in the host activity's layout, so initViews
 * finds them through the activity stored in onAttach. search reads both dates and starts a
 * StringSyncThread on the shared handler. handleMessage later turns the JSON reply into list
 * items, sorts them and refreshes the adapter. Listener objects built with this fragment reach its
 * views and its confirmed dates through the static getters.
 */
package com.solviro.reader.activity.setting.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.CommonUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.view.CalendarPopupWindow;

import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EndDateClickListener;
import unnamed.HistoryItemClickListener;
import unnamed.SearchClickListener;
import unnamed.StartDateClickListener;
import unnamed.TypeOrderComparator;

public class DealCheckFragment extends BaseNetListFragment {
    /**
     * Set in onAttach. onCreate and initViews both depend on it, so they must run after attach.
     */
    private Activity hostActivity;
    /**
     * Kept from onCreateView so that the row adapter inflates rows with the same inflater.
     */
    LayoutInflater layoutInflater;

    private Button searchButton;
    private TextView startDateView;
    private TextView endDateView;
    private StringSyncThread syncThread;
    private CalendarPopupWindow calendarWindow;
    private final int requestCode = 100;
    /**
     * Guards against overlapping queries. It is set when a query starts and cleared at the end of
     * handleMessage.
     */
    private boolean searching = false;
    /**
     * Holds the dates of the last query whose reply reported success. The pending pair holds the
     * dates of the request in flight and is copied here only on success.
     */
    private String queriedStartDate;
    private String queriedEndDate;
    private String pendingStartDate;
    private String pendingEndDate;

    // 供外部监听器访问
    public static Activity getHostActivity(DealCheckFragment fragment) {
        return fragment.hostActivity;
    }

    public static TextView getEndDateView(DealCheckFragment fragment) {
        return fragment.endDateView;
    }

    /**
     * The popup is created on the first request and reused after that.
     */
    public static CalendarPopupWindow getCalendarWindow(DealCheckFragment fragment) {
        return fragment.obtainCalendarWindow();
    }

    public static String getQueriedStartDate(DealCheckFragment fragment) {
        return fragment.queriedStartDate;
    }

    public static TextView getStartDateView(DealCheckFragment fragment) {
        return fragment.startDateView;
    }

    public static String getQueriedEndDate(DealCheckFragment fragment) {
        return fragment.queriedEndDate;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built over jsonList, so rows that handleMessage adds appear after
        // notifyDataSetChanged.
        listAdapter = new DealCheckFragment$BalanceOrderAdapter(this, hostActivity, R.layout.listitem_balance, jsonList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a query still in flight when the fragment goes away. handleMessage also checks
        // destroyed for replies that arrive anyway.
        cancelThread(syncThread);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListViewStyle(STYLE_LIGHT_BROWN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_check,
                container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        layoutInflater = inflater;
        initViews();
        bindListeners();
        view.setBackgroundResource(R.color.common_months_list_bg);
        // The first query runs as soon as the view exists. It uses the default month-to-date range
        // and does not clear the list.
        search(false);
        return view;
    }

    private void initViews() {
        listView.setFooterDividersEnabled(true);
        // These views belong to the activity layout, not the fragment's view, so the host must
        // have set its content view before this runs.
        searchButton = (Button) hostActivity.findViewById(R.id.btn_search);
        startDateView = (TextView) hostActivity.findViewById(R.id.tv_startdate);
        endDateView = (TextView) hostActivity.findViewById(R.id.tv_enddate);

        listView.setAdapter(listAdapter);

        // The default range runs from the first of the current month to today. Calendar.MONTH is
        // zero-based, hence the +1. With a month field of 2 on day 7, the range is yyyy-03-01 to
        // yyyy-03-07.
        Calendar calendar = Calendar.getInstance();
        String startDate = String.format("%d-%02d-01", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        String endDate = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        startDateView.setText(startDate);
        endDateView.setText(endDate);
    }

    private void bindListeners() {
        searchButton.setOnClickListener(new SearchClickListener(this));
        startDateView.setOnClickListener(new StartDateClickListener(this));
        endDateView.setOnClickListener(new EndDateClickListener(this));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    /**
     * Accepts a yyyy-MM-dd string that is not later than now. Today passes because the parsed
     * value keeps the current clock time, which is taken just before the comparison instant.
     */
    public boolean checkDate(String date) {
        long selectedDate = getTimeInMillisFromString(date);
        long currentDate = Calendar.getInstance().getTimeInMillis();
        if (selectedDate <= currentDate)
            return true;
        return false;
    }

    public long getTimeInMillisFromString(String date) {
        Calendar instance = Calendar.getInstance();
        // Expects exactly year, month and day separated by "-". Other shapes throw from parseInt
        // or from the array index. Only the date fields are replaced, so the time of day stays as
        // now. For example, month "03" becomes Calendar month 2.
        String[] dates = date.split("-");
        instance.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
        long selectedDate = instance.getTimeInMillis();
        return selectedDate;
    }

    private CalendarPopupWindow obtainCalendarWindow() {
        if (calendarWindow == null) {
            calendarWindow = new CalendarPopupWindow(hostActivity);
        }
        return calendarWindow;
    }

    public void alert(String msg) {
        Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getRelUrl() {
        return null;
    }

    private String buildHistoryUrl(String beginDate, String endDate) {
        return String.format("/accounts/pay/history?begindate=%s&enddate=%s", beginDate, endDate);
    }

    public void search(boolean resetList) {
        // Returns at once on a quick repeated click or while a reply is pending, so at most one
        // query runs at a time.
        if (CommonUtils.isFastDoubleClick() || searching) {
            return;
        }
        searching = true;
        // The spinner appears only when the base class provides a loading view and showLoading
        // returns true.
        if (loadingView != null && showLoading()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        String startDate = startDateView.getText().toString().trim();
        String endDate = endDateView.getText().toString().trim();
        // The dates stay pending until the reply confirms success, when handleMessage promotes
        // them to the queried pair.
        pendingStartDate = startDate;
        pendingEndDate = endDate;
        // Without resetList, new rows are appended after the existing ones.
        if (resetList) {
            jsonList.clear();
        }
        // The reply comes back through the handler to handleMessage, with the response string in
        // msg.obj.
        syncThread = new StringSyncThread(handler, buildHistoryUrl(startDate, endDate), requestCode);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after destruction are dropped before any view is touched.
        if (destroyed)
            return false;
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }

        listView.setVisibility(View.VISIBLE);

        String content = (String) msg.obj;
        LogUtil.logd("handleMessage", content);
        JSONObject data = JsonUtil.getJSONObject(content);
        // When the result is not true, no rows are added, but the adapter is still refreshed and
        // searching is cleared so that another search can start.
        if (JsonUtil.getBoolean(data, "result")) {
            queriedStartDate = pendingStartDate;
            queriedEndDate = pendingEndDate;
            data = JsonUtil.getJSONObject(data, "data");
            JSONObject tempObj;
            try {
                if (data != null) {
                    // Each key of data becomes one row. A data object of {"a":5,"b":-2} yields
                    // {type:a,count:5} and {type:b,count:-2}, and TypeOrderComparator then sets
                    // their order.
                    Iterator<String> iterator = data.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        tempObj = new JSONObject();
                        LogUtil.logd("tempObj.key", key);
                        tempObj.put("type", key);
                        tempObj.put("count", data.get(key));
                        jsonList.add(tempObj);
                    }
                }
                Collections.sort(jsonList, new TypeOrderComparator(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs for both outcomes so the list shows any rows that were added. searching is cleared
        // last, which reopens search.
        listAdapter.notifyDataSetChanged();
        searching = false;
        return true;
    }
}
