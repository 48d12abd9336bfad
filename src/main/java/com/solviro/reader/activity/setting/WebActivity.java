/*
 * Shows a web page whose address comes from the loadUrl intent extra, after copying the app's HTTP
 * cookies into the WebView cookie store for that address. Every link loads in the same WebView and
 * back steps through its history. A load error swaps the spinner for an error view whose refresh
 * reloads the start address. Pages can call a script bridge named download, which opens a URL in
 * another app and closes this screen, but only while the current page's host equals the start
 * address's host.
 */
package com.solviro.reader.activity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ErrorView.IErrorViewListener;

public class WebActivity extends BaseFragmentActivity implements IErrorViewListener {

	private WebView webView;
	private ErrorView errorView;
	private View loadingView;
	protected View toolBar;
	/** The host of the page now loading, set on the UI thread and read by the script bridge. */
	private volatile String pageHost;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(true);
		setContentView(R.layout.activity_web);
		View statusView = findViewById(R.id.v_setting_status);
		toolBar = findViewById(R.id.v_setting_title);
		setToolBarHeight(statusView, toolBar, getString(R.string.string_pure_topup_prize));
		if (null == toolBar && null != getSupportActionBar()) {
			setTitle(getString(R.string.string_pure_topup_prize));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		webView = (WebView) findViewById(R.id.wv_setting_view);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		}
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		set.setDomStorageEnabled(true);

		errorView = (ErrorView) findViewById(R.id.ev_error);
		errorView.setListener(this);
		errorView.setVisibility(View.INVISIBLE);
		loadingView = findViewById(R.id.rl_loading);
		loadingView.setVisibility(View.VISIBLE);

		// Cookies are set before loadUrl so the first request already carries them.
		synCookies(this, getLoadUrl());
		webView.loadUrl(getLoadUrl());
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void click(String url) {
				// Only the start page's own site may use the bridge, not a page reached by a link.
				if (!TextUtils.equals(pageHost, Uri.parse(getLoadUrl()).getHost())) {
					return;
				}
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Any app that handles ACTION_VIEW for the given url may open it; finish then
				// closes this screen.
				WebActivity.this.startActivity(intent);
				WebActivity.this.finish();
			}
		}, "download");
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps every navigation inside this
				// WebView.
				return myShouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Updated for each navigation, so the bridge check follows the page now loading.
				pageHost = Uri.parse(url).getHost();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				loadingView.setVisibility(View.INVISIBLE);
				// The error view stays up until clickRefresh hides it.
				errorView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void setToolBarTitle(String title) {
		if (null != toolBar) {
			TextView titleView = (TextView) toolBar.findViewById(R.id.tv_tool_bar_title);
			if (null != titleView) {
				titleView.setText(title);
			}
		}
	}

	/**
	 * 同步一下cookie
	 *
	 * 该WebView和本地保留的cookie一致
	 */
	public void synCookies(Context context, String url) {
		// CookieSyncManager must be created before getInstance().sync() is called at the end.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies are cleared first, so the app's cookies set below replace any earlier
		// session.
		cookieManager.removeSessionCookie();
		String cookieString = ReaderApplication.getInstance().getHttpCookies();
		// The cookie string is split on ';', so "a=1; b=2" becomes "a=1" and " b=2", and each
		// piece is set for url separately.
		String[] cookies = cookieString.split(";");
		LogUtil.logd("cookie", "length=" + cookies.length);
		for (int i = 0; i < cookies.length; i++) {
			cookieManager.setCookie(url, cookies[i]);
		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 使得本页面也可以加载其它URL
	 */
	public boolean myShouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	/**
	 * 加载进来的URL
	 */
	public String getLoadUrl() {
		// May be null when the extra is missing; callers read it again each time instead of
		// caching it.
		String url = getIntent().getStringExtra("loadUrl");
		return url;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and only falls to the base handling when no history
		// is left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void clickRefresh() {
		errorView.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		// Reloads the start address, not the page that failed.
		webView.loadUrl(getLoadUrl());
	}

}
