/*
 * Drives a screen that either logs a user in with an email or mobile account and password, or
 * registers a mobile account after an SMS code. Clicks are routed by view id. The login, SMS and
 * register requests each encrypt account fields with RSACodeHelper, start a background thread that
 * replies to the shared handler, and show a progress dialog. handleMessage dispatches on the
 * reply's what code (1 SMS, 2 register, 9 login) to start the countdown, store the user and
 * finish, or toast the server message. The cancelled flag, set when a dialog is cancelled, makes
 * handleMessage drop late replies, and static accessors expose private state to the mode listener
 * and countdown timer.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ChapterReplyCtrl.DensityUtil;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.SNDreamLoginCheckedChangeListener;
import unnamed.SNDreamLoginCountDownTimer;

/**
 * 源梦登录模块，包含登录与注册
 */
public class SNDreamLoginFragment extends BaseFragment implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	private EditText accountInput;
	/**
	 * Hint texts are read in onCreateView only when the fragment is added. Otherwise they stay
	 * null, and they are only exposed through the static getters.
	 */
	private String accountHint;
	private EditText passwordInput;
	private String passwordHint;
	private TextView forgetPasswordText;
	private EditText codeInput;
	private TextView sendCodeButton;

	/**
	 * Set true by onCancel and reset to false before every new request. While it is true,
	 * handleMessage still dismisses the dialog but ignores the reply.
	 */
	private boolean cancelled;
	private ProgressDialog progressDialog;
	private RadioGroup modeGroup;
	private RadioButton loginModeRadio;
	private RadioButton registerModeRadio;
	// 记录当前显示的是登录或注册，默认为登录
	private int loginMode = 0;

	/**
	 * Holds the register request, kept apart from the inherited syncThread used by login and SMS
	 * requests.
	 */
	private StringSyncThread registerThread;
	private FrameLayout submitLayout;
	private String email;
	/**
	 * Gates register(). It turns true as soon as an SMS request is sent, and again when the reply
	 * succeeds; nothing in this class resets it.
	 */
	private boolean codeSent = false;
	private View hiddenView;
	private CardView cardView;
	private View rootView;
	/**
	 * Only read and written through the static accessors.
	 */
	private String mobileNumber;
	/**
	 * WEB_LOGIN must match as both the request and the result code in onActivityResult. The
	 * register pair closes the host activity when both of its codes match.
	 */
	public static final int WEB_LOGIN = 1000;
	public static final int RESULT_CODE_REGISTER_PHONE = 1001;
	public static final int REQUEST_CODE_REGISTER_PHONE = 1002;

	// 供监听器与倒计时类访问的方法
	public static int setLoginMode(SNDreamLoginFragment fragment, int loginMode) {
		fragment.loginMode = loginMode;
		return loginMode;
	}

	public static View getHiddenView(SNDreamLoginFragment fragment) {
		return fragment.hiddenView;
	}

	public static EditText getAccountInput(SNDreamLoginFragment fragment) {
		return fragment.accountInput;
	}

	public static TextView getForgetPasswordText(SNDreamLoginFragment fragment) {
		return fragment.forgetPasswordText;
	}

	public static String getPasswordHint(SNDreamLoginFragment fragment) {
		return fragment.passwordHint;
	}

	public static String setMobileNumber(SNDreamLoginFragment fragment, String mobileNumber) {
		fragment.mobileNumber = mobileNumber;
		return mobileNumber;
	}

	public static void callResetCountdownButton(SNDreamLoginFragment fragment) {
		fragment.resetCountdownButton();
	}

	public static EditText getPasswordInput(SNDreamLoginFragment fragment) {
		return fragment.passwordInput;
	}

	public static TextView getSendCodeButton(SNDreamLoginFragment fragment) {
		return fragment.sendCodeButton;
	}

	public static String getEmail(SNDreamLoginFragment fragment) {
		return fragment.email;
	}

	public static String setEmail(SNDreamLoginFragment fragment, String email) {
		fragment.email = email;
		return email;
	}

	public static String getMobileNumber(SNDreamLoginFragment fragment) {
		return fragment.mobileNumber;
	}

	public static String getAccountHint(SNDreamLoginFragment fragment) {
		return fragment.accountHint;
	}

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sndream_login_fragment_layout,
				container, false);
		initViews();
		initListeners();
		// getString needs an attached fragment, so the hints are read after the views are set up
		// and only when the fragment is added.
		if (isAdded()) {
			accountHint = getString(R.string.sndream_hint_account);
			passwordHint = getString(R.string.sndream_hint_password);
		}
		return rootView;
	}

	// 设置监听
	private void initListeners() {
		modeGroup.setOnCheckedChangeListener(new SNDreamLoginCheckedChangeListener(this));
		submitLayout.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
	}

	private void initViews() {
		accountInput = (EditText) rootView.findViewById(R.id.accountInput);
		passwordInput = (EditText) rootView.findViewById(R.id.passwordInput);
		codeInput = (EditText) rootView.findViewById(R.id.codeInput);
		forgetPasswordText = (TextView) rootView
				.findViewById(R.id.forgetPasswordText);
		sendCodeButton = (TextView) rootView.findViewById(R.id.sendCodeButton);
		modeGroup = (RadioGroup) rootView.findViewById(R.id.modeGroup);
		loginModeRadio = (RadioButton) rootView
				.findViewById(R.id.loginModeRadio);
		registerModeRadio = (RadioButton) rootView
				.findViewById(R.id.registerModeRadio);
		hiddenView = rootView.findViewById(R.id.hiddenView);
		cardView = (CardView) rootView.findViewById(R.id.cardView);
		submitLayout = (FrameLayout) rootView.findViewById(R.id.submitLayout);
		hiddenView.setVisibility(View.INVISIBLE);
		forgetPasswordText.setVisibility(View.VISIBLE);
		// Prefills the account with the value login() saved under "email".
		email = ConfigService.getStringValue("email");
		accountInput.setText(email);
        // Side margins are 14% of the screen width, or 8% at 480 px or less, and the top margin is
        // one point lower of the height. For 1080x1920 the sides get (int)151.2 = 151 px, the top
        // (int)(1920*0.13) = 249 px, and the bottom is 10 dp.
        if (isAdded() && cardView != null) {
            DisplayMetrics dm = new DisplayMetrics();//获取手机分辨率
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //屏幕宽度
            int screenWidth = dm.widthPixels;
            //屏幕高度
            int screenHeight = dm.heightPixels;
            LinearLayout.LayoutParams linearParams;
            double marginSize = 0.14;
            if (screenWidth <= 480)
                marginSize = 0.08;
            linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins((int) (screenWidth * marginSize), (int) (screenHeight * (marginSize - 0.01)), (int) (screenWidth * marginSize), DensityUtil.dip2px(getActivity(), 10));
            cardView.setLayoutParams(linearParams);
        }
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Once destroyed, replies are ignored without touching the dialog or views.
		if (destroyed) {
			return false;
		}
		// Dismissing before the cancelled check closes the dialog however the request ended.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (cancelled) {
			return false;
		}
		// With the fragment added, a null body is reported as a network error and returns before
		// the switch.
		String str = (String) msg.obj;
		if (str == null && isAdded()) {
			Toast.makeText(getActivity(), R.string.net_wrong,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		boolean result = false;
		JSONObject json = JsonUtil.getJSONObject(str);
		String message = JsonUtil.getString(json, "message");
		// money is read for every reply but only used by a successful login.
		int money = JsonUtil.getInt(json, "money");
		switch (msg.what) {
		// Reply to the SMS request; success starts the 60-second countdown.
		case 1:
			result = JsonUtil.getBoolean(json, "result");
			if (result) {
				startCountdown();
			} else {
				handleLoginFailure(json);
			}
			break;
		case 2:
			boolean success = JsonUtil.getBoolean(json, "result");
			if (success) {
				handleRegisterSuccess(json);
			} else {
				handleRegisterFailure(json);
			}
			break;
		// Reply to login(). Success stores the user and finishes with the balance; failure toasts
		// the message or a default.
		case 9:
			result = JsonUtil.getBoolean(json, "result");
			if (result) {
				// 返回user类
				setNormLogin(json);
				finishWithResult(money);
				break;
			}
			showLoginError(message);
			break;
		// Shows a loading dialog with this fragment as cancel listener, then makes it
		// non-cancelable.
		case 10:
			progressDialog = ProgressDialog.show(getActivity(),
					getString(R.string.hint), getString(R.string.loading),
					true, true, this);
			progressDialog.setCancelable(false);
			return false;
		case 11:
			return false;
		}
		// Returns true for what 1, 2, 9 and unlisted codes, and false for early exits, 10 and 11.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The web result carries a key, which is exchanged for a login through LoginSyncThread
		// with a GET.
		if (WEB_LOGIN == requestCode && resultCode == WEB_LOGIN) {

			postShowProgress();
			String key = data.getStringExtra("key");
			cancelled = false;
			syncThread = new LoginSyncThread(handler, key);
			syncThread.execute(EnumMethodType.GET);
		}
        // When the phone-registration screen reports RESULT_CODE_REGISTER_PHONE, the host activity
        // is closed as well.
        if (REQUEST_CODE_REGISTER_PHONE == requestCode && resultCode == RESULT_CODE_REGISTER_PHONE) {
            getActivity().finish();
        }
	}

	@Override
	public void onClick(View view) {
		// The network check runs before the id switch, so offline no button works, the
		// forgotten-password link included.
		if (!isNetworkConnected()) {
            Toast.makeText(getActivity(), R.string.waring_net_connected,
                    Toast.LENGTH_SHORT).show();
			return;
		}
		switch (view.getId()) {
		// 忘记密码
		case R.id.forgetPasswordText:
			openForgetPassword();
			break;
		// 获取验证码
		case R.id.sendCodeButton:
			sendSmsCode();
			break;
		// 登录或注册
		case R.id.submitLayout:
			// loginMode changes only through setLoginMode.
			if (loginMode == 0) {
				doLogin();
			} else {
				doRegister();
			}
			break;
		}
	}

	/**
	 * 
	 * 打开忘记密码界面
	 */
	private void openForgetPassword() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PasswordForgetActivity.class);
		startActivity(intent);
	}

	/**
	 * 
	 * 注册
	 */
	private void doRegister() {

		register();
	}

	/**
	 * 
	 * 登录
	 */
	private void doLogin() {
		// Checks run in order: empty account, an account that is neither email nor mobile, then
		// empty password. The first failure focuses its field and toasts.
		String account = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (account == null || "".equals(account)) {
			accountInput.requestFocus();
			Toast.makeText(getActivity(), R.string.account_contentemptytips,
					Toast.LENGTH_SHORT).show();
		} else if (!Validation.emailCheck(account) && !Validation.mobileCheck(account)) {
			accountInput.requestFocus();
			Toast.makeText(getActivity(), R.string.accountformattips,
					Toast.LENGTH_SHORT).show();
		} else if (password == null || "".equals(password)) {
			passwordInput.requestFocus();
			Toast.makeText(getActivity(), R.string.password_contentemptytips,
					Toast.LENGTH_SHORT).show();
		} else {
			// This dialog is cancelable with this fragment as listener, so cancelling it calls
			// onCancel.
			progressDialog = ProgressDialog.show(getActivity(),
                    getString(R.string.hint), getString(R.string.loading), true, true, this);
			login(account, password);
		}
	}

	/**
	 * 
	 * 取消登录
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Marks the request abandoned so handleMessage drops its reply, and cancels the current
		// syncThread.
		cancelled = true;
		cancelThread(syncThread);
	}

	/**
	 * 显示登录错误消息
	 * 
	 * @param message
	 */
	private void showLoginError(String message) {
		// Falls back to a fixed failure text when the server gives none.
		if (StringUtil.strIsNull(message)) {
			message = "登录失败";
		}
        if (isAdded()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Encrypts account and password with a freshly keyed RSACodeHelper and posts them. The reply
	 * arrives in handleMessage as what 9.
	 */
	public void login(String account, String password) {
		cancelled = false;
		Map<String, Object> params = new HashMap<String, Object>();
		RSACodeHelper codeHelper = new RSACodeHelper();
		codeHelper.initKey();
		params.put("email", codeHelper.encrypt(account));
		params.put("password", codeHelper.encrypt(password));
		syncThread = new LoginSyncThread(handler, "/accounts/login/encode", 9,
				params);
		syncThread.execute(EnumMethodType.POST);
		// The account is saved before any reply, so it prefills the next screen even if login
		// fails.
		ConfigService.saveValue("email", account);
	}

	/**
	 * 成功，返回登录信息
	 * 
	 * @param money
	 */
	private void finishWithResult(int money) {
		// Hides the soft keyboard only when the window already has a decor view.
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		Intent intent = new Intent();
		intent.putExtra("money", money);
		// Result code 1 carries the balance and echoes the launching intent's dType, or 0 if it is
		// absent.
		intent.putExtra("dType", getActivity().getIntent().getIntExtra("dType",
				0));
		getActivity().setResult(1, intent);
		getActivity().finish();
	}

	/**
	 * Posts a message with what 10 and no obj to the shared handler.
	 */
	private void postShowProgress() {
		Message msg = handler.obtainMessage();
		msg.what = 10;
		msg.sendToTarget();
	}

	/**
	 * 获取短信
	 */
	private void sendSmsCode() {
		String account = accountInput.getText().toString().trim();

		// Length is checked on the trimmed text, so only an 11-character value that also passes
		// mobileCheck gets a code.
		if (Validation.mobileCheck(account) && account.length() == 11) {
			// 获取验证码
			RSACodeHelper codeHelper = new RSACodeHelper();
			codeHelper.initKey();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("mobile", codeHelper.encrypt(account));
			// The reply to this request comes back as what 1.
			map.put("from", "sign");
			cancelled = false;
			syncThread = new StringSyncThread(handler, "/mobile/send", 1, map);
			syncThread.execute(EnumMethodType.POST);
			// codeSent turns true here, before any reply arrives.
			codeSent = true;
			// The three-argument show attaches no cancel listener, so this dialog never reaches
			// onCancel.
			progressDialog = ProgressDialog.show(getActivity(),
					getString(R.string.hint), "发送请求中，请稍后。");

		} else {
			showToast2(getString(R.string.register_account_format_wrong));
		}

	}

	/**
	 * 手机注册
	 */
	private void register() {

		// Registration needs an SMS request made earlier in this fragment's life.
		if (!codeSent) {
			showToast2(getString(R.string.hasnotsent_sms_remind));
			return;
		}
		String account = accountInput.getText().toString().trim();
		String smsCode = codeInput.getText().toString().trim();
		String pwd = passwordInput.getText().toString().trim();

		// Checks run in order: empty code, then telCheck with exactly 11 characters, then
		// pwdCheck. The code is sent as typed, while mobile and password are encrypted.
		if (StringUtil.strIsNull(smsCode)) {
			showToast2(getString(R.string.sms_code_not_null));
		} else if (!Validation.telCheck(account) || account.length() != 11) {
			showToast2(getString(R.string.register_account_format_wrong));
			return;
		} else if (!Validation.pwdCheck(pwd)) {
			showToast2(getString(R.string.password_format_wrong));
			return;
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			RSACodeHelper codeHelper = new RSACodeHelper();
			codeHelper.initKey();
			map.put("mobile", codeHelper.encrypt(account));
			map.put("password", codeHelper.encrypt(pwd));
			map.put("code", smsCode);
			// LoginSyncThread keeps the session cookies the registration starts.
			cancelled = false;
			// The reply comes back as what 2.
			registerThread = new LoginSyncThread(handler,
					"/accounts2/register/encode", 2, map);
			registerThread.execute(EnumMethodType.POST);
			// Re-enables the send button and restores its label as soon as the request starts.
			resetCountdownButton();
			progressDialog = ProgressDialog.show(getActivity(),
					getString(R.string.hint), "发送请求中，请稍后。");
		}

	}

	private void resetCountdownButton() {
		sendCodeButton.setText(R.string.get_sms_code);
		sendCodeButton.setClickable(true);
	}

	/**
	 * Takes text, not a resource id, and skips the toast when the fragment is detached.
	 */
	private void showToast2(String resid) {
        if (isAdded()) {
            Toast.makeText(getActivity(), resid, Toast.LENGTH_SHORT).show();
        }
	}

	private void startCountdown() {
		codeSent = true;
		sendCodeButton.setClickable(false);
		// The label starts at 60秒. The timer runs 60000 ms in 1000 ms ticks and gets this fragment
		// so it can use the static accessors.
		sendCodeButton.setText(60 + "秒");
		SNDreamLoginCountDownTimer countDownTimer = new SNDreamLoginCountDownTimer(this, 60000, 1000);
		countDownTimer.start();
	}

	private void handleLoginFailure(JSONObject json) {
		showServerMessage(json);
	}

	/**
	 * Unlike showLoginError, this stays silent when the reply has no message.
	 */
	private void showServerMessage(JSONObject json) {
		String message = JsonUtil.getString(json, "message");
		if (StringUtil.strNotNull(message)) {
			showToast2(message);
		}
	}

	/**
	 * Stores the user and sets RESULT_CODE_REGISTER_PHONE on the host without finishing it. Both
	 * the toast and the result are skipped when the fragment is detached.
	 */
	private void handleRegisterSuccess(JSONObject json) {
		showToast2("注册成功");
		setNormLogin(json);
		if (isAdded()) {
			getActivity().setResult(RESULT_CODE_REGISTER_PHONE);
		}
	}

	private void handleRegisterFailure(JSONObject json) {
		showServerMessage(json);
	}

}
