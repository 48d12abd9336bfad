/*
 * Reuses the phone registration screen for resetting a password with an SMS code. It overrides
 * only RegisterPhoneActivity's hooks: title, the code request's "from", the submit path, the
 * countdown timer, and a success step that shows a toast and closes without logging in.
 */
package com.solviro.reader.activity.setting.user;

import android.widget.Toast;

import com.solviro.reader.R;

import org.json.JSONObject;

import unnamed.PasswordForgetCountDownTimer;

/**
 * 忘记密码：用绑定的手机收短信验证码，设置新密码。
 */
public class PasswordForgetActivity extends RegisterPhoneActivity {

	@Override
	protected int getTitleId() {
		return R.string.forget_password;
	}

	@Override
	protected String getCodeFrom() {
		return "forget";
	}

	@Override
	protected String getSubmitUrl() {
		return "/accounts2/resetPassword/encode";
	}

	@Override
	protected void startTimer() {
		// Same 60 s span and 1 s tick as registration, so it matches the "60秒" label the parent
		// sets.
		new PasswordForgetCountDownTimer(this, 60000L, 1000L).start();
	}

	@Override
	protected void onSubmitted(JSONObject json) {
		Toast.makeText(this, R.string.password_reset_success, Toast.LENGTH_SHORT).show();
		finish();
	}
}
