/*
 * Base fragment that the app's screens build on: it owns a Handler bound to itself, records when
 * it is destroyed, and wraps shared helpers for login state, toasts, a loading indicator, list
 * styling and a toolbar sized for the status bar. The login helpers write the visitor flag to
 * ConfigService and mirror it in ReaderApplication before passing the user JSON to login.
 * onDestroy marks the fragment destroyed and cancels syncThread. setLoadingView must run before
 * loading and disLoading have any effect.
 */
package com.solviro.reader.activity.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.Constants;

import org.json.JSONObject;

import unnamed.BaseFragmentFinishListener;

public class BaseFragment extends SherlockFragment implements Handler.Callback {
	/**
	 * Created in onCreate with this fragment as its callback, so messages sent to it reach
	 * handleMessage.
	 */
	public Handler handler;
	/**
	 * Background request owned by the fragment; a subclass assigns it and onDestroy cancels it.
	 */
	public com.solviro.reader.common.thread.StringSyncThread syncThread;

	/**
	 * Style codes compared against screenStyle in setListViewStyle; any other value leaves the
	 * list unchanged.
	 */
	public int STYLE_LIGHT_BROWN = 1;
	public int STYLE_WHITE = 2;
	public int STYLE_GREY = 3;
	
	public View loadingView;
	/**
	 * Set in onDestroy so work that completes later can tell the fragment is gone.
	 */
	public  boolean  destroyed;
	/**
	 * Raised by one for each network book request in BaseWebFragment.openBook and passed with that
	 * request, so each request carries its own number.
	 */
	public int openBookVersion;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler=new Handler(this);
	}

	/**
	 * Returning false lets Handler fall back to its own handleMessage; subclasses override this to
	 * act on their messages.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		return false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed=true;
		// A null syncThread is ignored by cancelThread.
		cancelThread(syncThread);
	}
	
	public boolean isNetworkConnected(){
		return ReaderApplication.getInstance().isNetworkConnected();
	}
	
	/**
	 * Stores the flag under "visiterLogin" and updates ReaderApplication's copy, so both agree on
	 * whether the session is a visitor one.
	 */
	public void setVisitorLoginInfo(boolean isLogin){
		if(isLogin){
			ConfigService.saveValue("visiterLogin", true);
			ReaderApplication.getInstance().setVisitor(true);
		}else{
			ConfigService.saveValue("visiterLogin", false);
			ReaderApplication.getInstance().setVisitor(false);
		}
	}
	public void setVisitorLogin(JSONObject userEntity){
		// The visitor flag is written before login runs with the user JSON.
		setVisitorLoginInfo(true);
		ReaderApplication.getInstance().login(userEntity);
	}
	
	/**
	 * 判断游客是否是登录状态
	 * @return
	 */
	public boolean isVisitorLogin(){
		return ReaderApplication.getInstance().isVisitor();
	}
	
	/**
	 * 判断用户是否是登录状态。
	 * @return
	 */
	public boolean isLogin(){
		return ReaderApplication.getInstance().userIsLogin();
	}
	
	public void setNormLogin(JSONObject userEntity){
		// Clears the visitor flag first, so a regular login does not keep an earlier visitor
		// setting.
		setVisitorLoginInfo(false);
		ReaderApplication.getInstance().login(userEntity);
	}
	
	public void cancelThread(StringSyncThread  thread){
		if(thread!=null)thread.cancel(true);
	
	}
	public void setLoadingView(View view) {
		// The given view must contain a view with id progress_view.
		loadingView = view.findViewById(R.id.progress_view);
		// A non-clickable indicator does not consume taps meant for the views beneath it.
		loadingView.setClickable(false);
	}
	public void setListViewStyle(ListView listView, int screenStyle) {
	

		if (screenStyle == STYLE_LIGHT_BROWN) {
			listView.setBackgroundResource(R.color.white);
			// The cache color hint matches the background, so the list keeps that color while
			// scrolling.
			listView.setCacheColorHint(getResources().getColor(R.color.white));
			listView.setDivider(getResources().getDrawable(
					R.drawable.common_style_line));
			listView.setSelector(getResources().getDrawable(
					R.drawable.common_style_listitem_background));
			// Only the light-brown style sets a divider; the other two styles remove it with
			// setDivider(null).
			listView.setDividerHeight(1);
		} else if (screenStyle == STYLE_WHITE) {
			listView.setDivider(null);
			listView.setBackgroundResource(R.color.gray);
			listView.setSelector(getResources().getDrawable(
					R.drawable.common_listitem_background));
			listView.setCacheColorHint(getResources().getColor(R.color.gray));
		} else if (screenStyle == STYLE_GREY) {
			listView.setDivider(null);
			listView.setBackgroundResource(R.color.grey);
			listView.setSelector(getResources().getDrawable(
					R.drawable.common_listitem_background));
			listView.setCacheColorHint(getResources().getColor(R.color.grey));
		}
	
	}
	
	/**
	 * Shows the toast only while ReaderApplication reports the app in the foreground, so work that
	 * finishes in the background stays silent.
	 */
	protected void showToastIfRunningForeground(int msgId) {
		if (ReaderApplication.getInstance().isRunningForeground())
			showToast(msgId);
	}
	
	protected void showToastIfRunningForeground(String msg) {
		if (ReaderApplication.getInstance().isRunningForeground())
			showToast(msg);
	}
	
	public void showToast(int msgId) {
		showToast(msgId, Toast.LENGTH_SHORT);
	}
	
	public void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}
	
	public void showToast(String msg, int duration) {
		// isAdded guards against a detached fragment, where getActivity has no context for the
		// toast.
		if (isAdded()) {
			Toast toast = Toast.makeText(getActivity(), msg, duration);
			// Only this String overload centers the toast; the resource-id overload keeps the
			// default position.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	protected void showToast(int msgId, int duration) {
		if (isAdded()) {
			Toast toast = Toast.makeText(getActivity(), getString(msgId), duration);
			toast.show();
		}
	}
	
	/**
	 * loading and disLoading do nothing until setLoadingView has set loadingView.
	 */
	public void loading(){
		if(loadingView!=null)
		loadingView.setVisibility(View.VISIBLE);
	}
	
	public void disLoading(){
		if(loadingView!=null)
		loadingView.setVisibility(View.GONE);
	}
	
	/**
	 * Clears the session and then opens the login screen; the host activity is not finished.
	 */
	public void forceLogOutAndToLogin() {
		ReaderApplication.getInstance().logout();
		Intent intent = new Intent(getActivity(), UserLoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 设置状态栏的高度。
	 * @param currentView 当前需要设置高度的view
	 * @param containView currentView的父view
	 */
	public void setToolBarHeight(View currentView,View containView){
		// Only the SN_DREAM site on KitKat or later gets the extra status-bar space; elsewhere the
		// views are left as they are.
		if(Constants.SITE_TYPE==EnumSiteType.SN_DREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			if(currentView!=null && containView!=null){
				currentView.setFitsSystemWindows(false);
				int statusBarHeight=ReaderApplication.getInstance().getStatusBarHeight();
				// Top padding equal to the status bar height keeps the toolbar contents below the
				// status bar.
				containView.setPadding(0, statusBarHeight, 0, 0);
				// Example: a 50 px status bar plus a 96 px find_bar_height gives containView a
				// height of 146 px, of which the first 50 px are padding.
				int barHeight=(int) getResources().getDimension(R.dimen.find_bar_height);
				// The LayoutParams class is chosen by currentView's type. If currentView is none
				// of the three types, containView keeps its old params and only gets the padding.
				if(currentView instanceof LinearLayout){
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + barHeight);
					containView.setLayoutParams(layoutParams);
				}else if(currentView  instanceof RelativeLayout){
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + barHeight);
					containView.setLayoutParams(layoutParams);
				}else if(currentView instanceof FrameLayout){
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + barHeight);
					containView.setLayoutParams(layoutParams);
				}
			}
		}
	}
	
	
	/**
	 * 设置状态栏的高度。
	 * @param currentView 当前需要设置高度的view
	 * @param containView currentView的父view
	 * @param titleStr bar栏的名称 如果不需要名称，请传空值nul
	 */
	public void setToolBarHeight(View currentView,View containView,String titleStr){
		// Null views return before anything is done, including wiring the back button.
		if(currentView==null || containView==null){
			return;
		}
		setToolBarHeight(currentView,containView);
		View goBackView=containView.findViewById(R.id.back);
		// The back view, if present, gets a listener built around this fragment; the two-argument
		// overload does not wire it.
		if(goBackView!=null)goBackView.setOnClickListener(new BaseFragmentFinishListener(this));
		TextView titleView=(TextView)containView.findViewById(R.id.toolbar_title);
		if(titleView !=null){
			// titleStr is passed straight to setText, including null.
			titleView.setText(titleStr);
		}
	}
}
