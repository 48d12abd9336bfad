/*
 * Lets the user write a review for the book whose id came in the intent, then posts it. Both edit
 * fields share one text watcher. The submit item's icon and enabled state are set through
 * setButtonEnabled. Submitting validates with isSubmit true, which greys the button and, when the
 * form is valid, locks the fields. sendReview then posts the title and content that validation
 * captured. handleMessage either returns the response data to the caller and finishes, or
 * re-enables the form and shows an error.
 */
package com.solviro.reader.activity.review;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.EnumResultType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.MyStatusBarManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.EditReviewTextWatcher;

public class EditReviewActivity extends BaseFragmentActivity {
	private EditText titleEdit;
	private EditText contentEdit;
	private int bookId;
	private String title;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyStatusBarManager statusBarManager = new MyStatusBarManager(this);
		statusBarManager.EnableImmersiveStatusBar(true);
		setContentView(R.layout.edit_review);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("写评论");
		// getInt yields 0 when the key is missing, and validateForm rejects id 0.
		bookId = getIntent().getExtras().getInt("bookId");
		titleEdit = (EditText) findViewById(R.id.edit_review_title);
		contentEdit = (EditText) findViewById(R.id.edit_review_edit);
		EditReviewTextWatcher watcher=new EditReviewTextWatcher(this);
		titleEdit.addTextChangedListener(watcher);
		contentEdit.addTextChangedListener(watcher);
	}

	/**
	 * Set in onCreateOptionsMenu. setButtonEnabled relies on it, so validateForm must not run
	 * before the menu exists.
	 */
	private MenuItem submitItem;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.submit_menu, menu);
		// The submit action is the first item of submit_menu.
		submitItem = menu.getItem(0);
		return true;
	}







	public void alert(String msg) {
		Toast.makeText(EditReviewActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Trims both fields into title and content, which sendReview reads, so a send must follow a
	 * validation. A content error overwrites a title error: an empty title with 2500 characters of
	 * content alerts only "内容最多2000字".
	 */
	public boolean validateForm(boolean isSubmit) {
		if (bookId == 0) {
			alert("作品不存在");
			return false;
		}

		boolean canSubmit = true;
		title = titleEdit.getText().toString().trim();
		content = contentEdit.getText().toString().trim();
		String errorMsg = "";
		// Valid titles run from 1 to 20 characters after trimming; for example, 21 characters
		// fails.
		if (title.length() == 0) {
			errorMsg = "标题不能为空";
			canSubmit = false;
		} else if (title.length() > 20) {
			errorMsg = "标题最多20字";
			canSubmit = false;
		}

		if (content.length() > 2000) {
			errorMsg = "内容最多2000字";
			canSubmit = false;
		}
		setButtonEnabled(canSubmit);
		// On submit the button is greyed whatever the outcome. Fields are locked only when the
		// form is valid, so an invalid form stays editable.
		if (isSubmit) {
			setButtonEnabled(false);
			setEditEnabled(!canSubmit);
			if (!canSubmit) {
				alert(errorMsg);
			}
		}
		return canSubmit;
	}



	public void sendReview() {
		// The book id goes in the path, and the review is posted as "name" and "content".
		String url = "/review/add/" + bookId;
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", title);
		params.put("content", content);
		syncThread = new StringSyncThread(handler, url, params);
		syncThread.execute(EnumMethodType.POST);
	}

	public void sendOk(String data) {
		alert("评论发表成功");
		Intent intent = new Intent();
		intent.putExtra("review", data);
		// The caller receives ReviewListFragment.REQUEST_CODE as the result code, with the
		// response data under "review".
		setResult(ReviewListFragment.REQUEST_CODE, intent);
		finish();
	}

	public void setEditEnabled(boolean b) {
		if (b) {
			titleEdit.setEnabled(true);
			contentEdit.setEnabled(true);
		} else {
			titleEdit.setEnabled(false);
			contentEdit.setEnabled(false);
		}
	}

	public void setButtonEnabled(boolean b) {
		int resId=b?R.drawable.ic_comment_commit:R.drawable.ic_comment_commit_gray;
		submitItem.setIcon(resId);
		submitItem.setEnabled(b);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after the activity is destroyed are dropped.
		if (destroyed) {
			return false;
		}
		JSONObject ret = JsonUtil.getJSONObject((String) msg.obj);
		boolean result = JsonUtil.getBoolean(ret, "result");
		if (result) {
			sendOk(JsonUtil.getString(ret, "data"));
		} else {
			// On failure, both the fields and the button are unlocked so the user can retry.
			setEditEnabled(true);
			setButtonEnabled(true);
			int resCodeInt = JsonUtil.getInt(ret, "code");
			String humanDesc = EnumResultType.getHumanDesc(resCodeInt);
			Toast.makeText(getApplicationContext(), humanDesc == "" ? JsonUtil.getString(ret, "message") : humanDesc, Toast.LENGTH_LONG).show();
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes without sending anything, and every item is reported as handled.
		switch (item.getItemId()) {
			case R.id.submit:
				if (validateForm(true)) {
					sendReview();
				}
				break;
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}
}
