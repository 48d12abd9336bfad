/*
 * Base list activity with its own Handler, Baidu StatService page tracking, a home item that
 * finishes the screen, and helpers for the toolbar title and back button. onDestroy marks the
 * activity destroyed and cancels syncThread, which subclasses assign.
 */
package com.solviro.reader.activity.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;

import unnamed.BaseListFinishListener;

public class BaseListActivity extends SherlockListActivity implements Handler.Callback {

	public Handler handler;
	protected StringSyncThread syncThread;
	protected boolean destroyed;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to this activity, so messages reach handleMessage.
		handler=new Handler(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed=true;
		cancelThread(syncThread);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item finishes the screen and is reported as handled; every other item goes to
		// the superclass.
		case android.R.id.home:
			finish();
			return true;
		
		
		
		}
		

		return super.onOptionsItemSelected(item);
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		// Returning false lets Handler fall back to its own handleMessage.
		return false;
	}
	protected void cancelThread(StringSyncThread  thread){
		if(thread!=null)thread.cancel(true);
	
	}
	/**
	 * 初始化标题栏。
	 */
	protected void setupToobar() {
		toolbar = findViewById(R.id.toolbar);
	}

	public void setToobatTitle(String title) {
		TextView titleView = (TextView) findViewById(R.id.toolbar_title);
		if (titleView != null)
			titleView.setText(title);
	}

	public void setupGoback() {
		View backView = findViewById(R.id.back);
		if (backView != null)
			backView.setOnClickListener(backClickListener);
	}

	private View toolbar;
	/**
	 * Built in the field initializer with this activity; setupGoback attaches it to the back view.
	 */
	private View.OnClickListener backClickListener = new BaseListFinishListener(this);

}
