/*
 * Registers a phone account in two steps: request an SMS code, then submit phone, code and
 * password. onClick sends the send-code button to requestCode and any other click to submit. Each
 * step runs a request whose reply reaches handleMessage, tagged 1 for the code and 2 for the
 * submit. The title, code "from" value, submit path, timer and success step are protected hooks,
 * so a subclass can run the same flow for another purpose. The phone number and password are
 * RSA-encrypted before sending.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.RegisterPhoneCountDownTimer;

/**
 * 手机注册：获取短信验证码，再提交手机号、验证码和密码。成功后登录，并以
 * SNDreamLoginFragment.RESULT_CODE_REGISTER_PHONE 返回，登录页随之关闭。
 */
public class RegisterPhoneActivity extends BaseFragmentActivity implements View.OnClickListener {
	private EditText mobileInput, codeInput, passwordInput;
	private TextView sendCodeButton;
	private ProgressDialog progressDialog;
	/**
	 * Becomes true once a code request is sent, whatever its reply, and submit refuses until then.
	 */
	private boolean codeSent;

	/**
	 * Static accessors let the countdown timer class reach the send-code button.
	 */
	public static TextView getSendCodeButton(RegisterPhoneActivity activity) {
		return activity.sendCodeButton;
	}

	public static void resetCodeButton(RegisterPhoneActivity activity) {
		activity.sendCodeButton.setText(R.string.send_code);
		activity.sendCodeButton.setClickable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		setTitle(getTitleId());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mobileInput = (EditText) findViewById(R.id.phone_input);
		codeInput = (EditText) findViewById(R.id.code_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		sendCodeButton = (TextView) findViewById(R.id.send_code_button);
		TextView submitButton = (TextView) findViewById(R.id.submit_button);
		submitButton.setText(getTitleId());
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Hooks overridden by subclasses such as PasswordForgetActivity; the defaults give the
	 * registration flow.
	 */
	protected int getTitleId() {
		return R.string.register;
	}

	/** "from" of the SMS code request */
	protected String getCodeFrom() {
		return "sign";
	}

	protected String getSubmitUrl() {
		return "/accounts2/register/encode";
	}

	protected void startTimer() {
		new RegisterPhoneCountDownTimer(this, 60000L, 1000L).start();
	}

	protected void onSubmitted(JSONObject json) {
		showToast(getString(R.string.register_success));
		setNormLogin(json);
		// The caller uses this result code to close the login screen too.
		setResult(SNDreamLoginFragment.RESULT_CODE_REGISTER_PHONE);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons have this listener, so any id other than send-code means submit.
		if (v.getId() == R.id.send_code_button) {
			requestCode();
		} else {
			submit();
		}
	}

	private void requestCode() {
		String mobile = mobileInput.getText().toString().trim();
		if (!Validation.mobileCheck(mobile)) {
			showToast(getString(R.string.valid_phone_number));
			return;
		}
		// A new helper with initKey before each encrypt; the phone is encrypted while "from" is
		// sent plain.
		RSACodeHelper rsaHelper = new RSACodeHelper();
		rsaHelper.initKey();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", rsaHelper.encrypt(mobile));
		params.put("from", getCodeFrom());
		// Tag 1 tells handleMessage this reply is for the code request.
		syncThread = new StringSyncThread(handler, "/mobile/send", 1, params);
		syncThread.execute(EnumMethodType.POST);
		codeSent = true;
		// The dialog stays up until handleMessage dismisses it when any reply arrives.
		progressDialog = ProgressDialog.show(this, getString(R.string.tip_title), getString(R.string.commit_wait));
	}

	private void submit() {
		String mobile = mobileInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// Checks run in order and only the first failure is shown; an empty code is caught before
		// the phone or password is looked at.
		if (!codeSent) {
			showToast(getString(R.string.valid_get_code));
		} else if (StringUtil.strIsNull(code)) {
			showToast(getString(R.string.valid_enter_code));
		} else if (!Validation.telCheck(mobile)) {
			showToast(getString(R.string.valid_phone_number_new));
		} else if (!Validation.pwdCheck(password)) {
			showToast(getString(R.string.valid_pwd_length));
		} else {
			RSACodeHelper rsaHelper = new RSACodeHelper();
			rsaHelper.initKey();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mobile", rsaHelper.encrypt(mobile));
			params.put("password", rsaHelper.encrypt(password));
			// The code is sent unencrypted, unlike the phone and password.
			params.put("code", code);
			// LoginSyncThread keeps the session cookies a registration starts.
			syncThread = new LoginSyncThread(handler, getSubmitUrl(), 2, params);
			syncThread.execute(EnumMethodType.POST);
			progressDialog = ProgressDialog.show(this, getString(R.string.tip_title), getString(R.string.commit_wait));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (destroyed) {
			return false;
		}
		// Null only if no request was ever started.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
		// A failed reply shows the server's message, or a generic network error when it has none.
		if (!JsonUtil.getBoolean(json, "result")) {
			String message = JsonUtil.getString(json, "message");
			showToast(StringUtil.strIsNull(message) ? getString(R.string.net_wrong) : message);
		} else if (msg.what == 1) {
			// A successful code request locks the button and labels it 60 seconds, matching the
			// timer's 60000 ms span.
			sendCodeButton.setClickable(false);
			sendCodeButton.setText("60秒");
			startTimer();
		} else {
			// Any other tag on success, in practice 2, goes to the onSubmitted hook.
			onSubmitted(json);
		}
		return true;
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
