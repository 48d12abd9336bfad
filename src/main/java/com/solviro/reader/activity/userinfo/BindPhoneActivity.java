/*
 * Binds a phone number to the current account in two server round trips. A send-code click
 * validates the number and posts it RSA-encrypted to /mobile/send with request code 1; a true
 * result starts a 60-second lockout on the send button. A submit click then posts the encrypted
 * number and password, plus the plain verification code, to /mobile/bind with code 2. Both replies
 * come back through handleMessage, which routes on that code, shows the server message on failure
 * and dismisses the progress dialog. On a successful bind the local login state is updated and the
 * activity finishes with RESULT_OK.
 */
package com.solviro.reader.activity.userinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.solviro.reader.widget.MyStatusBarManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BindPhoneCountDownTimer;

public class BindPhoneActivity extends BaseFragmentActivity implements
		DialogInterface.OnCancelListener,View.OnClickListener {
	private ProgressDialog progressDialog;
	/**
	 * Holds the bind request separately from the inherited syncThread field, which the send-code
	 * request uses.
	 */
	private StringSyncThread 				bindSyncThread;
	private EditText mobileInput, 					//手机
					 codeInput, 					//验证码
					 passwordInput;					//密码
	private TextView sendCodeButton,				//发送验证码按钮
					 submitButton;					//提交按钮
	/**
	 * Becomes true once a send-code request is issued; submitBind refuses to run until then.
	 */
	private boolean codeSent = false;
	private String mobileNumber,					//手机
				   verifyCode,						//验证码
				   password;						//密码
	/**
	 * These static accessors give code outside the class reach to the private send button and its
	 * reset.
	 */
	public static TextView getSendCodeButton(BindPhoneActivity instance) {
		return instance.sendCodeButton;
	}
	
	public static void resetCodeButton(BindPhoneActivity instance) {
		instance.resetSendCodeButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyStatusBarManager statusManager = new MyStatusBarManager(this);
		statusManager.EnableImmersiveStatusBar(true);
		setContentView(R.layout.activity_bind_phone);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.phone_bind);
		initViews();
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		//实例化控件
		mobileInput = (EditText) findViewById(R.id.phone_input);
		codeInput = (EditText) findViewById(R.id.code_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		sendCodeButton = (TextView) findViewById(R.id.send_code_button);
		submitButton = (TextView) findViewById(R.id.submit_button);
		//设置事件
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);		 
		// The submit button starts disabled and gray; it is enabled only when a code request
		// succeeds.
		updateSubmitButton(false, "");
	}
	/**
	 * 更新提交按钮状态
	 * @param enabled
	 * @param lable
	 */
	private void updateSubmitButton(boolean enabled, String lable) {
		submitButton.setEnabled(enabled);
		submitButton.setBackgroundColor(getResources().getColor(enabled ? R.color.blue_new : R.color.gray_btn_unclickable));
		// A null or empty label falls back to the fixed text, so updateSubmitButton(false, "")
		// shows the default label.
		submitButton.setText(StringUtil.strIsNull(lable) ? "注册" : lable);
	}
	/*
	 * 取消进度对话框时，包括对网络请求做出的取消
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels the request held in the inherited syncThread field, which is where
		// requestSendCode stores its thread.
		cancelThread(syncThread);
	}

	/*
	 * 集中处理handler事件
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Once the activity is destroyed, replies are dropped without touching any view or the
		// dialog.
		if (destroyed) {
			return false;
		} else {
			JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
			// msg.what is the request code given to StringSyncThread: 1 from requestSendCode, 2
			// from submitBind.
			switch (msg.what) {
			case 1:							//请求验证码
				if (JsonUtil.getBoolean(json, "result"))
					startCountdown();
				else
					showSendCodeError(json);
				break;
			case 2:							//绑定请求结果
				if (JsonUtil.getBoolean(json, "result"))
					onBindSuccess(json);
				else
					showBindError(json);
				break;
			default:
				break;
			}
			// This runs after either branch, so the dialog shown with the request closes whether
			// or not the server accepted it.
			progressDialog.dismiss();
		}
		return true;
	}
	/**
	 * 开启验证码倒计时
	 */
	private void startCountdown() {
		// 开始等待验证码
		// 60秒内不许再发送。
		updateSubmitButton(true, "");
		codeSent = true;
		// The button stays unclickable until resetSendCodeButton restores it.
		sendCodeButton.setClickable(false);
		sendCodeButton.setText("60秒");
		// 进行倒计时
		BindPhoneCountDownTimer timerCount = new BindPhoneCountDownTimer(this, 60000L, 1000L);
		timerCount.start();
	}
	/**
	 * 恢复发送验证码按钮
	 */
	private void resetSendCodeButton() {
		sendCodeButton.setText(R.string.send_code);
		sendCodeButton.setClickable(true);
	}
	/**
	 * 发送验证码失败
	 */
	private void showSendCodeError(JSONObject json) {
		showServerMessage(json);
	}
	/**
	 * 绑定成功操作
	 */
	private void onBindSuccess(JSONObject json) {
		showToast(getString(R.string.bind_success));
		// The binding is recorded and the visitor flag cleared in both the saved config and the
		// application state, so later reads of either see a bound account.
		ConfigService.saveValue("visiterLogin", false);
		ConfigService.saveValue("phoneNum", true);
		ReaderApplication.getInstance().setVisitor(false);
		// RESULT_OK tells a caller that started this activity for a result that the bind
		// succeeded.
		setResult(Activity.RESULT_OK);
		finish();
	}
	/**
	 * 绑定错误处理
	 */
	private void showBindError(JSONObject json) {
		showServerMessage(json);
	}
	
	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 显示服务器的信息
	 */
	private void showServerMessage(JSONObject json) {
		String msg = JsonUtil.getString(json, "message");
		// A missing or empty message shows nothing, so the only feedback is the closed dialog.
		if (StringUtil.strNotNull(msg))
			showToast(msg);
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_code_button:			//发送验证码
			requestSendCode();
			break;
		case R.id.submit_button:			//提交
			submitBind();
			break;
		}

	}
	/**
	 * 获取验证码
	 */
	private void requestSendCode() {
		String phoneNumber = mobileInput.getText().toString().trim();
		// The number is checked with mobileCheck here, while submitBind checks the same field with
		// telCheck.
		if (!Validation.mobileCheck(phoneNumber)) {
			showToast(getString(R.string.valid_phone_number));
		} else {
			RSACodeHelper rsaHelper = new RSACodeHelper();
			// initKey is called on each new helper before encrypt is used.
			rsaHelper.initKey();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mobile", rsaHelper.encrypt(phoneNumber));
			params.put("from","sign");
			syncThread = new StringSyncThread(handler, "/mobile/send", 1, params);
			syncThread.execute(new EnumMethodType[] { EnumMethodType.POST });
			// codeSent is set as soon as the request is posted, before its reply arrives.
			codeSent = true;
			progressDialog = ProgressDialog.show(this,
					getString(R.string.tip_title),
					"发送请求中，请稍后。");
		}
	}
	/**
	 * 提交绑定
	 */
	private void submitBind() {
		// The checks run in order: a code must have been requested, the code field must be
		// non-empty, and the number and password must pass their validators. The first failure
		// shows its toast and nothing is sent.
		if (!codeSent) {
			showToast(getString(R.string.valid_get_code));
		} else {
			mobileNumber = mobileInput.getText().toString().trim();
			verifyCode = codeInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			if (StringUtil.strIsNull(verifyCode)) {
				showToast(getString(R.string.valid_enter_code));
			} else if (!Validation.telCheck(mobileNumber)) {
				showToast(getString(R.string.valid_phone_number_new));
			} else if(!Validation.pwdCheck(password)) {
				showToast(getString(R.string.valid_pwd_length)); 
			} else {
				Map<String, Object> params = new HashMap<String, Object>();
				
				RSACodeHelper rsaHelper = new RSACodeHelper();
				rsaHelper.initKey();
				params.put("mobile", rsaHelper.encrypt(mobileNumber));
				params.put("password", rsaHelper.encrypt(password));
				// Only the number and password are RSA-encrypted; the verification code is sent as
				// typed.
				params.put("code", verifyCode);
				bindSyncThread = new StringSyncThread(handler,
						"/mobile/bind", 2, params);
				bindSyncThread.execute(new EnumMethodType[] { EnumMethodType.POST });
				// The send button is re-enabled as soon as the bind is submitted, so a new code
				// can be requested if the bind fails.
				resetSendCodeButton();
				progressDialog = ProgressDialog.show(this,
						getString(R.string.tip_title),
						"发送请求中，请稍后。");
			}
		}
	}
}
