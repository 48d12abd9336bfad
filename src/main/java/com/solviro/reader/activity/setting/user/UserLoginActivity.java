/*
 * Hosts the account login form and the third-party login buttons as two fragments in one screen.
 * The fragments are added once on first creation; after recreation the fragment manager restores
 * them. Back on the task's only screen asks before leaving, and exitApp sends the task to the
 * background and finishes.
 */
package com.solviro.reader.activity.setting.user;

import android.app.AlertDialog;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

import unnamed.UserLoginDialogClickListener;

/**
 * 登录界面：上方是源梦的账号登录/注册表单，下方是第三方登录。
 * 登录成功时以结果码 1 返回，带上 "money" 和调用方给的 "dType"。
 */
public class UserLoginActivity extends BaseFragmentActivity {

	/** 退出应用（登录页是唯一的页面时，返回键询问后调用） */
	public static void exitApp(UserLoginActivity activity) {
		// Sends the task to the background first, then finishes this screen.
		activity.moveTaskToBack(true);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		setTitle(R.string.user_login_form);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Adding only when there is no saved state stops a second pair of fragments appearing
		// after recreation.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.login_content, new SNDreamLoginFragment())
					.add(R.id.thirdpart_content, new ThirdpartLoginFragment())
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving the only screen of the task closes the app, so ask first.
		if (isTaskRoot()) {
			// Both buttons get a UserLoginDialogClickListener; the negative button is the cancel
			// choice.
			new AlertDialog.Builder(this).setMessage(R.string.exit_app_confirm)
					.setPositiveButton(R.string.exit_app, new UserLoginDialogClickListener(this))
					.setNegativeButton(R.string.string_cancel, new UserLoginDialogClickListener(this))
					.show();
		} else {
			super.onBackPressed();
		}
	}
}
