/*
 * Recharge screen that loads the user's balance and monthly figure, reads a whole-number amount,
 * and starts a payment order through Alipay, WeChat or the WFT plugin. The checked radio button
 * and a stored switch decide which of the three is used. Every server request runs on a
 * StringSyncThread whose numeric tag comes back as msg.what in handleMessage: 1 is user info, 2 to
 * 4 are order replies and 5 is the WFT switch. The progress dialog is opened and closed by posting
 * tags 10 and 11 to the same handler. A WeChat pay broadcast or a plugin success result reloads
 * user info, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.solviro.reader.activity.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.alipay.AlipayManager;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.ResultUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ErrorView.IErrorViewListener;
import com.solviro.reader.widget.TabView;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MoneyActivity extends BaseFragmentActivity implements OnClickListener, IErrorViewListener {

	private ScrollView contentScroll;
	private TextView balanceView;
	private TextView monthlyView;
	private EditText amountInput;
	private Button payButton;
	private TabView tabView;
	/**
	 * Last amount parsed from the input field, or 0 when the text is not a whole number;
	 * submitPayment parses the field again instead of reading this value.
	 */
	private int amount;

	private View loadingView;
	private ErrorView errorView;

	private StringSyncThread orderThread;
	private StringSyncThread advertiseThread;

	private View payTypeView;
	private RadioGroup payTypeGroup;
	private View payPanel;

	private AlipayManager alipayManager;
	private WeiXinUtil weiXinUtil;

	private ProgressDialog progressDialog;
	/**
	 * Set once the visitor dialog has been shown, so the next tap on pay in this activity goes on
	 * to payment even for a visitor account.
	 */
	private boolean visitorWarningShown = false;

	/**
	 * Registered in initWeiXin for the WeChat pay action; it ignores the intent's contents and
	 * simply reloads the balance.
	 */
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadUserInfo();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(true);
		setContentView(R.layout.activity_money);
		View statusView = findViewById(R.id.v_setting_status);
		View titleView = findViewById(R.id.v_setting_title);
		setToolBarHeight(statusView, titleView, getString(R.string.string_money_recharge));
		if (null == titleView && null != getSupportActionBar()) {
			setTitle(getString(R.string.string_money_recharge));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		contentScroll = (ScrollView) findViewById(R.id.sv_money_content);
		// Stays invisible until a successful user-info reply reaches showUserInfo.
		contentScroll.setVisibility(View.INVISIBLE);

		loadingView = findViewById(R.id.rl_loading);

		errorView = (ErrorView) findViewById(R.id.ev_error);
		errorView.setListener(this);

		payButton = (Button) findViewById(R.id.bt_pay);
		payButton.setOnClickListener(this);

		balanceView = (TextView) findViewById(R.id.tv_money_balance);
		monthlyView = (TextView) findViewById(R.id.tv_money_monthly);

		// Runs after loadingView, errorView and the balance views are found, since loadUserInfo
		// and its tag-1 reply use all of them.
		loadUserInfo();

		startAdvertiseCheck();

		findViewById(R.id.tv_money_order).setOnClickListener(this);
		findViewById(R.id.tv_money_deal).setOnClickListener(this);

		initAmountInput();

		initPayTypeViews();

		initWeiXin();

		alipayManager = new AlipayManager(this);
	}

	private void startAdvertiseCheck() {
		// Asks the server whether WeChat payments should use WFT; the tag-5 reply is stored under
		// config_weixin_pay_use_wft, so a pay tap made before it arrives uses the previously
		// stored value, false by default.
		advertiseThread = new StringSyncThread(handler,
				"/advertise/check?key=use.wft.weixin.pay", 5);
		advertiseThread.execute();
	}

	private void initAmountInput() {
		amountInput = (EditText) findViewById(R.id.et_pay_amount);
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkAmount();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			private void checkAmount() {
				try {
					// Text such as "50" sets amount to 50 and puts 50 into the button label; empty
					// text or "12a" throws, which resets amount to 0 and greys the button.
					amount = Integer.parseInt(amountInput.getText().toString());
					setButtonEnabled(true, "确认" + amount + "元充值");
				} catch (NumberFormatException e) {
					amount = 0;
					setButtonEnabled(false, "确认充值");
				}
			}
		});

		tabView = (TabView) findViewById(R.id.tts_pay_tab);
		tabView.setListener(new TabView.OnPayTabSelectedListener() {
			@Override
			public void showPayPanel() {
				payTypeView.setVisibility(View.GONE);
				payPanel.setVisibility(View.VISIBLE);
			}

			@Override
			public void showPayType() {
				payTypeView.setVisibility(View.VISIBLE);
				payPanel.setVisibility(View.GONE);
			}

			@Override
			public void confirmAndShowPayPanel() {
				try {
					amount = Integer.parseInt(amountInput.getText().toString());
					// Only a nonzero whole amount moves on to the pay panel; 0 leaves the current
					// view as it is, and a non-number is only logged.
					if (amount != 0) {
						payTypeView.setVisibility(View.GONE);
						payPanel.setVisibility(View.VISIBLE);
						setButtonEnabled(true, "确认" + amount + "元充值");
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initWeiXin() {
		weiXinUtil = new WeiXinUtil(this);
		weiXinUtil.regToWx();

		IntentFilter filter = new IntentFilter();
		filter.addAction(SiteTypeUtil.getWxPayIntentFilterAction());
		// Paired with unregisterReceiver in onDestroy; the action string comes from SiteTypeUtil.
		registerReceiver(payResultReceiver, filter);
	}

	private void initPayTypeViews() {
		payTypeGroup = (RadioGroup) findViewById(R.id.rg_pay_type);
		payTypeView = findViewById(R.id.rl_pay_type);
		payPanel = findViewById(R.id.rl_pay_panel);

		// 默认显示支付宝支付
		payTypeGroup.clearCheck();
		// Alipay starts checked; submitPayment sends any other checked id, including -1 when
		// nothing is checked, down the WeChat branch.
		payTypeGroup.check(R.id.rb_pay_alipay);
		payTypeView.setVisibility(View.VISIBLE);
		findViewById(R.id.bt_pay_type).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				payTypeView.setVisibility(View.VISIBLE);
				payPanel.setVisibility(View.GONE);
			}
		});
		payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

			}
		});
	}

	@Override
	public void onResume() {
		// Rebuilds and registers the WeChat helper on resume if it is null; initWeiXin normally
		// sets it in onCreate.
		if (weiXinUtil == null) {
			weiXinUtil = new WeiXinUtil(this);
			weiXinUtil.regToWx();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the order thread is cancelled here; a reply that still arrives is dropped by the
		// destroyed check in handleMessage.
		cancelThread(orderThread);
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		unregisterReceiver(payResultReceiver);
	}

	/** 加载用户信息，包括用户昵称、韩币、包月金额 */
	private void loadUserInfo() {
		// Hides the error view, shows the spinner and starts the request tagged 1; its reply
		// either fills the balance, shows the error view or toasts the server message. The
		// receiver, clickRefresh and a successful plugin result also call this.
		errorView.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		syncThread = new StringSyncThread(handler, "/userinfo?operators=true", 1);
		syncThread.execute();
	}

	public void setButtonEnabled(boolean enabled, String msg) {
		// Disabling only turns off clickability and greys the background; an empty msg falls back
		// to the plain recharge label.
		payButton.setClickable(enabled);
		int backColorId;
		if (enabled) {
			backColorId = R.color.app_theme_color;
		} else {
			backColorId = R.color.app_disabled;
		}
		payButton.setBackgroundColor(getResources().getColor(backColorId));
		if ("".equals(msg)) {
			payButton.setText("充值");
		} else {
			payButton.setText(msg);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_pay) {// 做充值申请
			submitPayment();
		} else if (id == R.id.tv_money_order) {// 打开充值记录
			openOrderCheck();
		} else if (id == R.id.tv_money_deal) {// 打开消费记录
			openDealCheck();
		}
	}

	private void submitPayment() {
		try {
			if (ReaderApplication.getInstance().isNetworkConnected()) {
				// Parsed again here, so an empty or non-numeric field throws and is caught below
				// with the enter-a-number toast.
				int amount = Integer.parseInt(amountInput.getText().toString());
				boolean useWft = ConfigService.getBooleanValue(
						"config_weixin_pay_use_wft", false);
				// A visitor's first tap only opens the register dialog; the flag then lets a later
				// tap pay.
				if (isVisitorLogin() && !visitorWarningShown) {
					showVisitorLoginDialog();
					visitorWarningShown = true;
				} else {
					int payType = payTypeGroup.getCheckedRadioButtonId();
					if (payType == R.id.rb_pay_alipay) {
						startAlipayPay(amount);
					} else {
						// The WFT switch only chooses between the two WeChat routes; Alipay
						// ignores it.
						if (useWft) {
							startWftPay(amount);
						} else {
							startWxPay(amount);
						}
					}
				}
			} else {
				showToast(getString(R.string.string_no_network));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			showToast(getString(R.string.string_input_number));
		}
	}

	private void startAlipayPay(int amount) {
		// A POST with the amount in the query string; its reply arrives as tag 2 and closes the
		// dialog opened just below.
		orderThread = new StringSyncThread(handler, "/accounts/alipay4client?amount=" + amount, 2);
		orderThread.execute(EnumMethodType.POST);
		showProgress();
	}

	private void startWxPay(int amount) {
		// When WeChat is missing or cannot pay, no order is created and no progress dialog is
		// opened.
		boolean install = weiXinUtil.isWXAppInstalledAndSupported();
		if (install) {
			orderThread = new StringSyncThread(handler, "/accounts/wxpay4client?amount=" + amount, 3);
			orderThread.execute(EnumMethodType.POST);
			showProgress();
		} else {
			showToast(getString(R.string.weixin_not_installed));
		}
	}

	private void startWftPay(int amount) {
		boolean install = weiXinUtil.isWXAppInstalledAndSupported();
		if (install) {
			orderThread = new StringSyncThread(handler, "/accounts/wftpay4client?amount=" + amount, 4);
			orderThread.execute(EnumMethodType.POST);
			showProgress();
		} else {
			showToast(getString(R.string.weixin_not_installed));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after the activity is destroyed are left unhandled.
		if (destroyed) {
			return false;
		}
		// 取出数据
		String json = (String) msg.obj;
		LogUtil.logd("MoneyActivity", json);
		// showProgress and hideProgress post no obj, so for tags 10 and 11 json is null and the
		// parsed value goes unused.
		JSONObject jsonObject = JsonUtil.getJSONObject(json);

		String showMsg = JsonUtil.getString(jsonObject, "message");
		int what = msg.what;
		if (what == 1) {
			loadingView.setVisibility(View.INVISIBLE);
			if (jsonObject != null) {
				if (ResultUtil.isSuccess(jsonObject)) {
					showUserInfo(jsonObject);
				} else {
					contentScroll.setVisibility(View.INVISIBLE);
					Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
					// Server code ac-62 also logs the user out after the toast.
					if ("ac-62".equals(JsonUtil.getString(jsonObject, "code"))) {
						logout();
					}
				}
			} else {
				// When the reply yields no JSON object, the error view is shown; its refresh
				// button calls loadUserInfo again.
				errorView.setVisibility(View.VISIBLE);
			}
		} else if (what == 2) { // 请求支付宝支付密钥
			if (ResultUtil.isSuccess(jsonObject)) {
				String url = JsonUtil.getString(jsonObject, "payUrl");
				String info = JsonUtil.getString(jsonObject, "orderInfo");
				// The server supplies both the order info and a pay URL, which are passed
				// unchanged to AlipayManager.
				alipayManager.pay(info, url);
			} else {
				// An empty server message falls back to the generic data-error string.
				Toast.makeText(this, StringUtil.strIsNull(showMsg) ? getString(R.string.server_data_error) : showMsg,
						Toast.LENGTH_SHORT).show();
			}
			// Posted on success and failure alike, so the dialog from startAlipayPay is closed
			// either way.
			hideProgress();
		} else if (what == 3) { // 请求微信支付密钥
			if (ResultUtil.isSuccess(jsonObject)) {
				String info = JsonUtil.getString(jsonObject, "message");
				// For WeChat, the message field itself holds a nested JSON string with the payment
				// request parameters.
				weiXinUtil.sendPayReq(JsonUtil.getJSONObject(info));
			} else {
				Toast.makeText(this, StringUtil.strIsNull(showMsg) ? getString(R.string.server_data_error) : showMsg,
						Toast.LENGTH_SHORT).show();
			}
			hideProgress();
		} else if (what == 4) { // 请求微信拉起密钥
			if (ResultUtil.isSuccess(jsonObject)) {
				String tokenId = JsonUtil.getString(jsonObject, "token_id");
				// The server's token_id is handed to the plugin's H5 WeChat flow.
				startWxH5Pay(tokenId);
			} else {
				Toast.makeText(this, StringUtil.strIsNull(showMsg) ? getString(R.string.server_data_error) : showMsg,
						Toast.LENGTH_SHORT).show();
			}
			hideProgress();
		} else if (what == 5) { // 处理微信支付方式开关
			if (ResultUtil.isSuccess(jsonObject)) {
				// Only the exact string "true" turns WFT on; any other message, or none, turns it
				// off, while a failed reply leaves the stored value unchanged.
				if (jsonObject.has("message") && JsonUtil.getString(jsonObject, "message").equals("true")) {
					ConfigService.saveValue("config_weixin_pay_use_wft", true);
				} else {
					ConfigService.saveValue("config_weixin_pay_use_wft", false);
				}
			}
		} else if (what == 10) { // 显示进度条
			// The dialog can be cancelled with back, and its cancel listener is empty, so
			// cancelling only closes the dialog and leaves the order request running.
			progressDialog = ProgressDialog.show(this, getString(R.string.overview_setting_wait), getString(R.string.string_keeping_late),
					true, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		} else if (what == 11) { // 取消进度条
			// The null and isShowing checks make a hide that comes before any show, or after a
			// cancel, do nothing.
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		return true;
	}

	private void startWxH5Pay(String tokenId) {
		RequestMsg msg = new RequestMsg();
		msg.setTokenId(tokenId);
		msg.setTradeType(MainApplication.PAY_WX_WAP);
		PayPlugin.unifiedH5Pay(this, msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			Bundle bundle = data.getExtras();
			// Success means a case-insensitive match of the resultCode extra against "success";
			// any other value, or a missing one, shows the not-paid toast.
			String status = bundle.getString("resultCode");
			if (StringUtil.strNotNull(status) && status.equalsIgnoreCase("success")) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
				loadUserInfo();
			} else {
				Toast.makeText(this, "未支付", Toast.LENGTH_LONG).show();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void showUserInfo(JSONObject json) {
		contentScroll.setVisibility(View.VISIBLE);
		String name = JsonUtil.getString(json, "name");
		String money = JsonUtil.getString(json, "money");
		String monthly = JsonUtil.getString(json, "monthly");
		String icon = JsonUtil.getString(json, "icon");
		contentScroll.setVisibility(View.VISIBLE);
		// Name and icon are saved to ConfigService under userName and userIcon; only the balance
		// and monthly figure are shown on this screen.
		ConfigService.saveValue("userName", name);
		ConfigService.saveValue("userIcon", icon);
		balanceView.setText(money);
		monthlyView.setText(monthly);
		errorView.setVisibility(View.INVISIBLE);
	}

	/** 错误界面点击刷新按钮监听函数 */
	@Override
	public void clickRefresh() {
		loadUserInfo();
	}

	/** 打开在线充值订单查询页面 */
	private void openOrderCheck() {
		Intent intent = new Intent();
		intent.setClass(this, OrderCheckActivity.class);
		startActivity(intent);
	}

	/** 打开在线充值交易记录查询页面 */
	private void openDealCheck() {
		Intent intent = new Intent();
		intent.setClass(this, DealCheckActivity.class);
		startActivity(intent);
	}

	private void showVisitorLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.string_visitor_title);
		builder.setMessage(R.string.string_visitor_warning_pay);
		builder.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.string_visitor_register,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens phone binding; the pending payment is not resumed afterwards.
				visitorLogin();
			}
		});
		builder.show();
	}

	/** 游客转为正式账号：绑定手机 */
	private void visitorLogin() {
		startActivity(new Intent(this, BindPhoneActivity.class));
	}

	/**
	 * 显示进度条
	 */
	private void showProgress() {
		// Queued as tag 10, so the dialog is opened in handleMessage rather than here.
		Message msg = handler.obtainMessage();
		msg.what = 10;
		msg.sendToTarget();
	}

	/**
	 * 隐藏进度条
	 */
	private void hideProgress() {
		// Queued as tag 11; handleMessage closes the dialog only if it is showing.
		Message msg = handler.obtainMessage();
		msg.what = 11;
		msg.sendToTarget();
	}

	/**
	 * 显示Toast消息
	 */
	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
}
