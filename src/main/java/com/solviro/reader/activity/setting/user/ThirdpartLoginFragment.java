/*
 * Logs in through QQ, WeChat, Sina Weibo or Baidu and exchanges the provider's token for a login
 * on this app's server. onClick starts the tapped provider's authorization. The provider's
 * callback classes, nested here or in the unnamed package, reach back through the static helpers
 * to show or dismiss progress, report errors, or call loginThirdpart with a token. loginThirdpart
 * posts the token, and handleMessage either stores the login and closes the activity with result 1
 * or shows the error. WeChat replies come back as a broadcast, so its receiver is registered while
 * the view exists.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.api.AsyncBaiduRunner;
import com.baidu.api.Baidu;
import com.baidu.api.BaiduException;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ThirdpartBaiduRequestListener;
import unnamed.ThirdpartSinaRequestListener;
import unnamed.ThirdpartTencentUiListener;
import unnamed.ThirdpartWeixinReceiver;

/**
 * 第三方登录：QQ、微信、新浪微博、百度。每家授权得到的令牌交给服务器换成本应用的登录。
 */
public class ThirdpartLoginFragment extends BaseFragment implements View.OnClickListener {
	private static final String BAIDU_CLIENT_ID = "YOUR_BAIDU_CLIENT_ID";
	private static final String BAIDU_USER_URL = "https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser";

	private ProgressDialog progressDialog;
	private Baidu baidu;
	private ThirdpartWeixinReceiver weixinReceiver;

	/**
	 * Progress is always dismissed, but the toast appears only while the fragment is attached.
	 */
	public static void reportError(ThirdpartLoginFragment fragment, String message) {
		notifyFinished(fragment);
		if (fragment.isAdded()) {
			Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	public static void notifyFinished(ThirdpartLoginFragment fragment) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
	}

	/**
	 * The dialog is indeterminate and cancelable; nothing is shown once the fragment has left its
	 * activity.
	 */
	public static void showProgress(ThirdpartLoginFragment fragment) {
		if (fragment.isAdded()) {
			fragment.progressDialog = ProgressDialog.show(fragment.getActivity(),
					fragment.getString(R.string.hint), fragment.getString(R.string.loading), true, true);
		}
	}

	public static Baidu getBaiduApi(ThirdpartLoginFragment fragment) {
		return fragment.baidu;
	}

	/** 用第三方令牌登录本应用，回复在 handleMessage 的 9 里处理 */
	public static void loginThirdpart(ThirdpartLoginFragment fragment, EnumThirdpartType type, String token) {
		Map<String, Object> params = new HashMap<String, Object>();
		// type.getValue() tells the server which provider issued the token.
		params.put("type", type.getValue());
		params.put("token", token);
		// Tag 9 marks the reply; LoginSyncThread is used, as for the other login requests.
		fragment.syncThread = new LoginSyncThread(fragment.handler, "/accounts/login/thirdpart", 9, params);
		fragment.syncThread.execute(EnumMethodType.POST);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_thirdpart_login, container, false);
		view.findViewById(R.id.thirdpart_qq).setOnClickListener(this);
		view.findViewById(R.id.thirdpart_weixin).setOnClickListener(this);
		view.findViewById(R.id.thirdpart_sina).setOnClickListener(this);
		view.findViewById(R.id.thirdpart_baidu).setOnClickListener(this);
		weixinReceiver = new ThirdpartWeixinReceiver(this);
		// Registered here and unregistered in onDestroyView, so the pair follows the view's
		// lifetime.
		getActivity().registerReceiver(weixinReceiver, new IntentFilter(SiteTypeUtil.getWxLoginIntentFilterAction()));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(weixinReceiver);
	}

	@Override
	public void onClick(View v) {
		// Stops before any provider SDK starts when there is no network.
		if (!isNetworkConnected()) {
			showToast(R.string.waring_net_connected);
			return;
		}
		int id = v.getId();
		if (id == R.id.thirdpart_weixin) {
			// The answer comes back as a broadcast to weixinReceiver.
			WeiXinUtil weiXinUtil = new WeiXinUtil(getActivity());
			weiXinUtil.regToWx();
			weiXinUtil.sendAuth();
			return;
		}
		// WeChat returned above, so only the other three providers show the progress dialog.
		showProgress(this);
		if (id == R.id.thirdpart_qq) {
			// Requests the "all" scope; the outcome arrives in MyUiListener.
			Tencent.createInstance(SiteTypeUtil.getQQAppId(), getActivity()).login(getActivity(), "all", new MyUiListener(this));
		} else if (id == R.id.thirdpart_sina) {
			// The nested MyWeiboAuthListener shares its simple name with the app-wide one, so the
			// app key and redirect URL are reached by full name.
			new SsoHandler(getActivity(), new AuthInfo(getActivity(),
					com.solviro.reader.application.thirdpart.iml.MyWeiboAuthListener.APP_KEY,
					com.solviro.reader.application.thirdpart.iml.MyWeiboAuthListener.REDIRECT_URL, "all"))
					.authorize(new MyWeiboAuthListener(this));
		} else if (id == R.id.thirdpart_baidu) {
			// Stored before authorize because MyBaiduDialogListener later reads fragment.baidu.
			baidu = new Baidu(BAIDU_CLIENT_ID, getActivity());
			baidu.authorize(getActivity(), false, true, new MyBaiduDialogListener(this));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (destroyed) {
			return false;
		}
		// The dialog is dismissed before the result is checked, so it closes on success and
		// failure.
		notifyFinished(this);
		JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
		// On success the login is stored, and the activity returns result 1 with the server's
		// money and the caller's dType, 0 if the caller gave none.
		if (JsonUtil.getBoolean(json, "result")) {
			setNormLogin(json);
			Intent intent = new Intent();
			intent.putExtra("money", JsonUtil.getInt(json, "money"));
			intent.putExtra("dType", getActivity().getIntent().getIntExtra("dType", 0));
			getActivity().setResult(1, intent);
			getActivity().finish();
		} else {
			String message = JsonUtil.getString(json, "message");
			reportError(this, StringUtil.strIsNull(message) ? getString(R.string.net_wrong) : message);
		}
		return true;
	}

	/** QQ 授权结果 */
	public static class MyUiListener implements IUiListener {
		/**
		 * Public so the listener classes in the unnamed package can reach the fragment.
		 */
		public final ThirdpartLoginFragment fragment;

		public MyUiListener(ThirdpartLoginFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onComplete(Object response) {
			// The sign-in reply carries ret/msg like the user-info reply, and the token to log in with.
			String token = JsonUtil.getString(JsonUtil.getJSONObject(response.toString()), "access_token");
			// The token is handed over with the response; ThirdpartTencentUiListener gets the full
			// response through onComplete.
			new ThirdpartTencentUiListener(this, token).onComplete(response);
		}

		@Override
		public void onError(UiError error) {
			// The provider's error text is appended to the generic failure text.
			reportError(fragment, fragment.getString(R.string.thirdpart_login_failed) + error.errorMessage);
		}

		@Override
		public void onCancel() {
			// Canceling only closes the progress dialog, with no message.
			notifyFinished(fragment);
		}
	}

	/** 新浪微博授权结果：用授权码换令牌 */
	public static class MyWeiboAuthListener implements WeiboAuthListener {
		public final ThirdpartLoginFragment fragment;

		public MyWeiboAuthListener(ThirdpartLoginFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onComplete(Bundle values) {
			// The same exchange as sharing's listener; the token goes to the login instead.
			com.solviro.reader.application.thirdpart.iml.MyWeiboAuthListener.requestToken(
					fragment.getActivity(), values.getString("code"),
					new ThirdpartSinaRequestListener(this));
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Only the generic failure text is shown; the exception's details are not used.
			reportError(fragment, fragment.getString(R.string.weibo_auth_failed));
		}

		@Override
		public void onCancel() {
			notifyFinished(fragment);
		}
	}

	/** 百度授权结果：取得登录用户后用令牌登录 */
	public static class MyBaiduDialogListener implements Baidu.BaiduDialogListener {
		public final ThirdpartLoginFragment fragment;

		public MyBaiduDialogListener(ThirdpartLoginFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onComplete(Bundle values) {
			// A GET with no parameters through the client created in onClick; the reply goes to
			// ThirdpartBaiduRequestListener.
			new AsyncBaiduRunner(fragment.baidu).request(BAIDU_USER_URL, null, "GET",
					new ThirdpartBaiduRequestListener(this));
		}

		@Override
		public void onBaiduException(BaiduException e) {
			reportError(fragment, fragment.getString(R.string.thirdpart_login_failed) + e.getMessage());
		}

		@Override
		public void onCancel() {
			notifyFinished(fragment);
		}
	}
}
