/*
 * Fragment for the feedback conversation. It loads past messages and posts new ones, and both
 * requests report back to handleMessage through the inherited handler. Loading runs on syncThread
 * with code 0x01, which appends each returned object to jsonList. Sending runs on postThread with
 * code 0x02, which appends the saved message. While a post is pending, the send button stays
 * disabled and a progress dialog shows; any reply to the post releases both. After each handled
 * reply the list scrolls to its last row.
 */
package com.solviro.reader.activity.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈对话列表Frame
 */
public class FeedbackListFrame extends BaseNetListFragment implements View.OnClickListener {

	private ListView listView;
	private EditText contentInput;
	private View sendButton;
	/**
	 * Held separately from the inherited syncThread so onDestroy can cancel a pending send.
	 */
	private StringSyncThread postThread;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.feedback_frame_view, container, false);
		// 渲染布局
		listView = (ListView) view.findViewById(R.id.listView);
		// handleMessage appends to jsonList and then calls notifyDataSetChanged on this adapter.
		jsonList = new ArrayList<JSONObject>();
		listAdapter = new FeedbackAdapter(getActivity(), jsonList);
		listView.setAdapter(listAdapter);
		contentInput = (EditText) view.findViewById(R.id.contentInput);
		sendButton = view.findViewById(R.id.sendButton);
		sendButton.setOnClickListener(this);
		errorView = (ErrorView) view.findViewById(R.id.errorView);
		errorView.setListener(this);
		setLoadingView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts only after the views above exist, because handleMessage and
		// clickRefresh touch them.
		clickRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelThread(postThread);
	}

	/**
	 * Requests up to 20 messages after lastId; this fragment only ever passes 0.
	 */
	private void getBookRelUrl(int lastId) {
		// 拼装数据
		String url = "/feedback?size=20&lastFeedbackId=" + lastId;
		syncThread = new StringSyncThread(handler, url, 0x01);
		syncThread.execute(new EnumMethodType[0]);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after the fragment is destroyed are dropped before any view is
		// touched.
		if (destroyed) {
			return false;
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
		// For an unparseable reply to a send, the dialog is closed and the button re-enabled so
		// the user can retry; for a failed load only the toast shows.
		if (json == null) {
			showToast(R.string.common_error);
			if (msg.what == 0x02) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				sendButton.setEnabled(true);
			}
			return false;
		}
		switch (msg.what) {
		case 0x01:
			if (JsonUtil.getBoolean(json, "result")) {
				listView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.INVISIBLE);
				JSONArray array = JsonUtil.getJSONArray(json, "data");
				// A successful reply without a "data" array returns here, skipping notify and
				// scroll.
				if (array == null) {
					return false;
				}
				for (int i = 0; i < array.length(); i++) {
					try {
						// 添加更多信息到列表中
						if (array.optJSONObject(i) != null)
							jsonList.add(array.optJSONObject(i));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				listAdapter.notifyDataSetChanged();
			} else {
				listView.setVisibility(View.INVISIBLE);
				errorView.setVisibility(View.VISIBLE);
			}
			break;
		case 0x02:
			if (JsonUtil.getBoolean(json, "result")) {
				// 发送成功
				contentInput.setText("");
				JSONObject jsonObj = JsonUtil.getJSONObject(json, "data");
				if (jsonObj != null) {
					jsonList.add(jsonObj);
					listAdapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(getActivity(), R.string.toast_feedback_send_error, Toast.LENGTH_SHORT).show();
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			sendButton.setEnabled(true);
			break;
		}
		// Example: with 5 rows the selection moves to index 4, the newest message.
		int index = listAdapter.getCount();
		if (index > 0) {
			listView.setSelection(index - 1);
		}
		return true;
	}

	@Override
	public String getRelUrl() {
		// No URL comes from here; the list request builds its own path in getBookRelUrl.
		return null;
	}

	@Override
	public void clickRefresh() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.INVISIBLE);
		getBookRelUrl(0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View view) {
		if (ReaderApplication.getInstance().isNetworkConnected()) {
			String content = contentInput.getText().toString();
			// Text must pass strNotNull and have at least 2 characters, so "a" is rejected with a
			// toast and nothing is sent.
			if (StringUtil.strNotNull(content) && content.length() >= 2) {
				Map<String, Object> paramsMaps = new HashMap<String, Object>();
				paramsMaps.put("content", content);
				// 设备信息
				paramsMaps.put("remark", ReaderApplication.getInstance().getHandSetInfo());
				postThread = new StringSyncThread(handler, "/feedback", 0x02, paramsMaps);
				postThread.execute(EnumMethodType.POST);

				// The button stays disabled until handleMessage sees a 0x02 reply; the dialog is
				// indeterminate and can be cancelled.
				sendButton.setEnabled(false);
				progressDialog = ProgressDialog.show(getActivity(), "提示", "正在发送", true, true);

			} else {
				Toast.makeText(getActivity(), R.string.toast_feedback_send_empty, Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getActivity(), R.string.toast_net_error_nonet, Toast.LENGTH_SHORT).show();
		}
	}
}
