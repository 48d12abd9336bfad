/*
 * Shows the paged book list for the library screen, fetching 20 items per request on a
 * StringSyncThread whose response string arrives in handleMessage. loadData starts over at page
 * one with an emptied list; later pages come from onScroll when the footer row is reached or from
 * a tap on the footer. pageNo, loading and loadError are shared by these paths: loading blocks a
 * second paging request while one is pending, and loadError stops automatic paging until a tap
 * retries. The footer stays only while a page returns exactly 20 items.
 */
package com.solviro.reader.activity.bookLibrary;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.booklist.BookListAdapter;
import com.solviro.reader.activity.booklist.BookListFrame;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书库
 */
public class BookLibraryFragment extends BookListFrame implements View.OnClickListener, AbsListView.OnScrollListener {

	public static final int FROM_LIBRARY = 1;
	public static final int FROM_OTHER = 2;

	private View footerView;
	private TextView footerText;

	private int pageNo = 1;// 页码
	private String url = ""; // 接口url
	private boolean loading; // 正在加载数据
	private boolean loadError; // 加载数据异常

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is backed by jsonList, which handleMessage appends to, so new items show
		// after notifyDataSetChanged or setAdapter.
		listAdapter = new BookListAdapter(getActivity(), R.layout.item_book_note, jsonList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		listView.setOnScrollListener(this);

		footerView = inflater.inflate(R.layout.item_footer_loading, null);
		footerView.setOnClickListener(this);
		// Added as a non-selectable footer; taps are handled by its own click listeners instead of
		// the list's item click.
		listView.addFooterView(footerView, null, false);

		footerText = (TextView) footerView.findViewById(R.id.tv_loading);
		footerText.setOnClickListener(this);
		footerText.setText(R.string.loading);

		return view;
	}

	@Override
	public void loadDataFromNet() {
		loadData(getUrl());
	}

	@Override
	public String getRelUrl() {
		// When strNotNull accepts url, e.g. "/all?sort=0&..." on page 2, this gives
		// "/all?sort=0&...&pageSize=20&pageNo=2"; otherwise the base comes from the intent's
		// bookListUrl extra.
		return StringUtil.strNotNull(url) ? (getUrl() + "&pageSize=20&pageNo=" + pageNo) : (getActivity()
				.getIntent().getStringExtra("bookListUrl")
				+ "&pageSize=20&pageNo=" + pageNo);
	}

	@Override
	public boolean handleMessage(Message msg) {

		listView.setVisibility(View.VISIBLE);
		loadError = false;

		// Page one attaches the adapter; later pages only append and notify.
		if (pageNo == 1) {
			JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonList.add(JsonUtil.getJSONObject(jsonArray, i));
					}
				}

				listView.setAdapter(listAdapter);

				// A full page of 20 suggests more may follow; a shorter, empty or missing array
				// removes the footer, and onScroll then never sees it VISIBLE, so paging ends.
				if (jsonArray != null && jsonArray.length() == 20) {
					footerView.setVisibility(View.VISIBLE);
				} else {
					footerView.setVisibility(View.GONE);
					listView.removeFooterView(footerView);
				}
			} else {
				// A failed first page hides the footer and sets loadError, which blocks onScroll
				// from paging.
				footerView.setVisibility(View.INVISIBLE);
				loadError = true;
			}

		} else {
			JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
			if (JsonUtil.getBoolean(jsonObject, "result")) {
				JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonList.add(JsonUtil.getJSONObject(jsonArray, i));
					}
				}

				if (jsonArray != null && jsonArray.length() == 20) {
					footerView.setVisibility(View.VISIBLE);
				} else {
					footerView.setVisibility(View.GONE);
					listView.removeFooterView(footerView);
				}

				listAdapter.notifyDataSetChanged();

			} else {
				// A failed later page shows the error text in the footer so the user can tap it;
				// onClick then retries.
				footerText.setText(R.string.loading_error);
				footerView.setVisibility(View.VISIBLE);
				loadError = true;
			}
		}

		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		// Cleared on every response, success or failure, so the next scroll or tap can start
		// another request.
		loading = false;

		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The last visible row includes the footer, so paging fires when the footer comes into
		// view; pageNo is raised before the request is sent.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& listAdapter.getCount() >= 20 && footerView.getVisibility() == View.VISIBLE
				&& !loading && !loadError) {
			pageNo++;
			loading = true;

			loadNextPage();
		}
	}

	private void loadNextPage() {
		// Cancels any pending request first so an older response cannot land after the new one.
		cancelThread(syncThread);
		syncThread = new StringSyncThread(handler, getRelUrl());
		syncThread.execute();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void loadData(String url) {
		cancelThread(syncThread);

		if (loadingView != null) {
			if (showLoading()) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}

		// Starting over: page one and an empty list, so handleMessage takes its first-page branch.
		pageNo = 1;
		if (jsonList != null && listAdapter != null) {
			jsonList.clear();
			listAdapter.notifyDataSetChanged();
		}

		syncThread = new StringSyncThread(handler, getRelUrl());
		syncThread.execute();
	}

	/**
	 * 下一页
	 */
	@Override
	public void onClick(View footerView) {
		// pageNo is only incremented after a successful page, so a retry asks again for the page that failed.
		if (!loading) {
			if (!loadError) {
				pageNo++;
			}
			loading = true;
			footerText.setText(R.string.loading);
			loadNextPage();
		} else {
			Toast.makeText(getActivity(), R.string.loading_ing, Toast.LENGTH_SHORT).show();
		}
	}

}
