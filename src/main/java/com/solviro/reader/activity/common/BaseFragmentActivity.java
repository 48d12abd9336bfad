/*
 * Base activity that the app's fragment screens build on. It owns a Handler bound to itself,
 * reports its lifecycle to Baidu StatService and JPush, and detects when the whole app goes to the
 * background and returns. The static isActive flag is shared by every instance: onStop clears it
 * once no process of this package is in the foreground, and the next onResume of any subclass sets
 * it again, fetches server messages and calls onBackToApp. It also wraps login state, toolbar and
 * status bar setup, and delayed keyboard popups.
 */
package com.solviro.reader.activity.common;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ServerMessageManager;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.MyStatusBarManager;

import java.util.List;

import org.json.JSONObject;

import unnamed.BaseActivityFinishListener;
import unnamed.ShowKeyboardRunnable;
import unnamed.ToggleKeyboardRunnable;

public class BaseFragmentActivity extends SherlockFragmentActivity implements
		Handler.Callback {

	/**
	 * Created in onCreate with this activity as callback, so messages sent to it reach
	 * handleMessage.
	 */
	public Handler handler;
	public com.solviro.reader.common.thread.StringSyncThread syncThread;
	// 当前页面是否处于活动状态
	public static boolean isActive = true;

	private View toolbar;

	/**
	 * Set in onDestroy so work that completes later can tell the activity is gone.
	 */
	public boolean destroyed;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);

	}

	/**
	 * Returning false lets Handler fall back to its own handleMessage; subclasses override this.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// A null syncThread is ignored by cancelThread.
		cancelThread(syncThread);
	}

	@Override
	public void onResume() {
		super.onResume();
		// StatService.onResume and onPause are paired with this activity's onResume and onPause,
		// so page statistics cover each visible period.
		StatService.onResume(this);
		// isActive is cleared only by onStop when the app has left the foreground, so this branch
		// runs once per return, in whichever activity resumes first.
		if (!isActive) {
			isActive = true;

			LogUtil.logd("BaseFragmentActivity",
					String.format("back to app"));
			ServerMessageManager.getMessageManager(BaseFragmentActivity.this)
					.getMessage();
			onBackToApp();
		}

		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// If a process of this package is still in the foreground, the flag stays set and
		// onAppToBack is not called.
		if (!isAppOnForeground()) {
			isActive = false;
			onAppToBack();
		}
	}

	/*************************************************************
	 * onAppToBack和onBackToApp与onResume、onStop有点不一样。这两个方法只有在一个程序
	 * 真真在后台或者返回程序的时候会执行。
	 */

	public void onAppToBack() {
		// 程序返回后台时调用。
	}

	public void onBackToApp() {
		// 程序返回时调用的方法。用于重载。
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item finishes the activity and is reported as handled; all other items go to
		// the superclass.
		boolean needHandled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			needHandled = true;
			break;
		default:
			needHandled = super.onOptionsItemSelected(item);
		}
		return needHandled;
	}

	public void cancelThread(StringSyncThread thread) {
		if (thread != null)
			thread.cancel(true);
	}

	/**
	 * 判断当前程序是否在前台运行
	 * 
	 * @return true 表示在前台运行，false表示不在前台
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// packageName stays empty if there is no application context, and then no process name
		// matches.
		String packageName = "";
		if (getApplicationContext() != null)
			packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// True only when a process name equals the package name and its importance is exactly
			// IMPORTANCE_FOREGROUND; a matching process with any other importance does not count.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance
							== RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				
				return true;
			}
		}
		return false;
	}

	/**
	 * 初始化标题栏。
	 */
	protected void setupToobar() {
		// Stores the view found by R.id.toolbar, which is null if the layout has none.
		toolbar = findViewById(R.id.toolbar);
	}

	/**
	 * Does nothing if the current layout has no toolbar_title view.
	 */
	protected void setToobatTitle(String title) {
		TextView titleView = (TextView) findViewById(R.id.toolbar_title);
		if (titleView != null)
			titleView.setText(title);
	}

	/**
	 * backClickListener is built in its field initializer with this activity.
	 */
	public void setupGoback() {
		View backView = findViewById(R.id.back);
		if (backView != null)
			backView.setOnClickListener(backClickListener);
	}

	/**
	 * Opens the login screen without finishing this activity, so leaving login returns here.
	 */
	public void checkLogin() {
		// 如果没有登录则跳转登录页面。
		if (!isLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, UserLoginActivity.class);
			startActivity(intent);
		}
	}

	public boolean isLogin() {
		// A user id above zero counts as logged in and 0 or less as not; BaseFragment asks
		// userIsLogin instead.
		return (ReaderApplication.getInstance().getUserId() > 0);
	}

	public boolean isVisitorLogin() {
		return ReaderApplication.getInstance().isVisitor();
	}

	/**
	 * Stores the flag under "visiterLogin" and updates ReaderApplication's copy to match.
	 */
	public void setVisitorLoginInfo(boolean isLogin) {
		if (isLogin) {
			ConfigService.saveValue("visiterLogin", true);
			ReaderApplication.getInstance().setVisitor(true);
		} else {
			ConfigService.saveValue("visiterLogin", false);
			ReaderApplication.getInstance().setVisitor(false);
		}
	}

	public void setNormLogin(JSONObject userEntity) {
		// The visitor flag is cleared before the user JSON is passed to login.
		setVisitorLoginInfo(false);
		ReaderApplication.getInstance().login(userEntity);
	}

	protected void setVisitorLogin(JSONObject userEntity) {
		// The visitor flag is set before the user JSON is passed to login.
		setVisitorLoginInfo(true);
		ReaderApplication.getInstance().login(userEntity);
	}

	/**
	 * Unlike BaseFragment.forceLogOutAndToLogin, this also finishes the current activity after
	 * opening login.
	 */
	public void logout() {
		ReaderApplication.getInstance().logout();
		Intent intent = new Intent(this, UserLoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 设置状态栏的高度。
	 * 
	 * @param currentView
	 *            当前需要设置高度的view
	 * @param containView
	 *            currentView的父view
	 */
	public void setToolBarHeight(View currentView, View containView) {
		if (currentView == null || containView == null) {
			return;
		}
		// The back button is wired before the site and SDK check, so it is set on every site
		// whenever both views are given.
		View goBackView = containView.findViewById(R.id.back);
		if (goBackView != null)
			goBackView.setOnClickListener(backClickListener);
		// Only the SN_DREAM site on KitKat or later gets the extra status-bar space.
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			currentView.setFitsSystemWindows(false);
			int statusBarHeight = ReaderApplication.getInstance()
					.getStatusBarHeight();
			// Example: a 50 px status bar plus a 96 px find_bar_height gives containView a height
			// of 146 px, with 50 px of top padding.
			containView.setPadding(0, statusBarHeight, 0, 0);
			int barHeight = (int) getResources().getDimension(
					R.dimen.find_bar_height);
			// The LayoutParams class follows currentView's type. Any other type leaves
			// containView's params unchanged, with only the padding applied.
			if (currentView instanceof LinearLayout) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						statusBarHeight + barHeight);
				containView.setLayoutParams(layoutParams);
			} else if (currentView instanceof RelativeLayout) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						statusBarHeight + barHeight);
				containView.setLayoutParams(layoutParams);
			} else if (currentView instanceof FrameLayout) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						statusBarHeight + barHeight);
				containView.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * 设置状态栏的高度。
	 * 
	 * @param currentView
	 *            当前需要设置高度的view
	 * @param containView
	 *            currentView的父view
	 * @param titleStr
	 *            bar栏的名称 如果不需要名称，请传空值nul
	 */
	public void setToolBarHeight(View currentView, View containView,
			String titleStr) {
		if (currentView == null || containView == null) {
			return;
		}
		setToolBarHeight(currentView, containView);
		// titleStr is passed straight to setText, including null.
		TextView titleView = (TextView) containView
				.findViewById(R.id.toolbar_title);
		if (titleView != null) {
			titleView.setText(titleStr);
		}
	}

	/**
	 * The field initializer passes this, tying the listener to the activity being constructed.
	 */
	private View.OnClickListener backClickListener = new BaseActivityFinishListener(
			this);

	public void setStatusBar(boolean isDark) {

		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
			// requestWindowFeature must be called before content is added to the window, so on
			// SN_DREAM this method has to run before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				Window window = getWindow();
				WindowManager.LayoutParams winParams = window.getAttributes();
				// FLAG_TRANSLUCENT_STATUS is OR-ed into the existing window flags, keeping those
				// already set; isDark is not used on this path.
				final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				winParams.flags |= bits;
				window.setAttributes(winParams);
			} else {
				// Older SDKs on SN_DREAM use the same MyStatusBarManager path as every other site.
				MyStatusBarManager statusBarManager = new MyStatusBarManager(
						this);
				statusBarManager.EnableImmersiveStatusBar(isDark);
			}
		} else {
			MyStatusBarManager statusBarManager = new MyStatusBarManager(this);
			statusBarManager.EnableImmersiveStatusBar(isDark);
		}
	}

	protected void popupInputMethodWindow() {
		// A Handler created here binds to the calling thread's looper, so the call must come from
		// a thread with a looper, normally the main thread.
		Handler _handler = new Handler();
		// A zero delay still runs the runnable only after the current message has been handled,
		// not immediately.
		_handler.postDelayed(new ShowKeyboardRunnable(this), 0);

	}

	public void popupInputMethodWindow(int time) {
		Handler _handler = new Handler();
		// time is the delay in milliseconds before ToggleKeyboardRunnable runs.
		_handler.postDelayed(new ToggleKeyboardRunnable(this), time);

	}
}
