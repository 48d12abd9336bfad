/*
 * Handles the outcome of a Weibo authorization. On success it sends the returned authorization
 * code, with the app key and redirect URL, to the OAuth2 token endpoint, and hands the reply to a
 * WeiboAuthRequestListener built around this listener. A failure or a cancel only shows a short
 * toast on the activity.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import unnamed.WeiboAuthRequestListener;

/**
 * 微博授权（分享前）：用授权码换取令牌，WeiboAuthRequestListener 把令牌存起来。
 */
public class MyWeiboAuthListener implements WeiboAuthListener {
	/** 微博应用的设置，登录与分享共用 */
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	/**
	 * Sent again as redirect_uri in the token request; OAuth2 requires it to match the redirect
	 * URI used when authorizing.
	 */
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	private final Activity activity;

	public MyWeiboAuthListener(Activity activity) {
		this.activity = activity;
	}

	public static Activity getActivity(MyWeiboAuthListener listener) {
		return listener.activity;
	}

	@Override
	public void onComplete(Bundle values) {
		// values is the Bundle of the authorization reply; Bundle.getString gives null when it has
		// no "code", and that null is passed on as the code.
		requestToken(activity, values.getString("code"), new WeiboAuthRequestListener(this));
	}

	/** 用授权码换令牌，令牌交给 listener */
	public static void requestToken(Context context, String code, RequestListener listener) {
		WeiboParameters params = new WeiboParameters(APP_KEY);
		params.put("client_id", APP_KEY);
		params.put("grant_type", "authorization_code");
		params.put("code", code);
		params.put("redirect_uri", REDIRECT_URL);
		// requestAsync returns at once; the token or the error reaches listener later, off this
		// call.
		new AsyncWeiboRunner(context).requestAsync("https://api.weibo.com/oauth2/access_token", params, "POST", listener);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(activity, "微博授权失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, "微博授权取消", Toast.LENGTH_SHORT).show();
	}
}
