/*
 * Changes the account password from a three-field form. A click first requires a network
 * connection. It then checks that the old, new and confirmation entries are non-empty, focusing
 * the first empty field, and that the new and confirmation entries match. Valid input is
 * RSA-encrypted field by field and posted to /accounts/modifyPassword/encode. The reply arrives in
 * handleMessage, which closes the dialog, finishes the activity on success and otherwise shows the
 * server message or a fallback text.
 */
package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.MyStatusBarManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PasswordActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private EditText oldPasswordInput, 				//旧密码
					 newPasswordInput,				//新密码
					 confirmPasswordInput;			//确认密码
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyStatusBarManager statusManager = new MyStatusBarManager(this);
		statusManager.EnableImmersiveStatusBar(true);
		setContentView(R.layout.activity_password);
		setTitle(R.string.modify_pwd);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		findViewById(R.id.modify_pwd_button).setOnClickListener(this);
		oldPasswordInput = (EditText)findViewById(R.id.old_pwd_input);
		newPasswordInput = (EditText)findViewById(R.id.new_pwd_input);
		confirmPasswordInput = (EditText)findViewById(R.id.confirm_pwd_input);
	}

	@Override
	public void onClick(View v) {
		// Only the network state is checked first; when offline, no field is validated.
		if(!ReaderApplication.getInstance().isNetworkConnected())
			showToast(getString(R.string.network_undesirable));
		else {
			//验证旧密码非空
			String old = oldPasswordInput.getText().toString();
			if(StringUtil.strIsNull(old)) {
				oldPasswordInput.requestFocus();
				showToast("请输入旧密码");
				return;
			}
			//验证新密码非空
			String newPsw = newPasswordInput.getText().toString();
			if(StringUtil.strIsNull(newPsw)) {
				showToast("请输入新密码");
				newPasswordInput.requestFocus();
				return;
			}
			//验证确认密码非空
			String repeat = confirmPasswordInput.getText().toString();
			if(StringUtil.strIsNull(repeat)) {
				confirmPasswordInput.requestFocus();
				showToast("请输入确认密码");
				return;
			}
			// Equality is compared before encryption, and the confirmation is still sent as its
			// own field.
			if(!newPsw.equals(repeat)) {
				showToast("两次新密码输入不一致");
				return;
			}
			
			RSACodeHelper rsaHelper = new RSACodeHelper();
			rsaHelper.initKey();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("password", rsaHelper.encrypt(old));
			params.put("password_new", rsaHelper.encrypt(newPsw));
			params.put("password_repeat", rsaHelper.encrypt(repeat));
			syncThread = new LoginSyncThread(handler, "/accounts/modifyPassword/encode", params);
			syncThread.execute(new EnumMethodType[]{EnumMethodType.POST});
			// The last two arguments make the dialog indeterminate and cancelable.
			progressDialog = ProgressDialog.show(this,
					getString(R.string.tip_title),
					getString(R.string.commit_wait), true, true);
			
		}

	}
	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	// 重写父类回调方法
	@Override
	public boolean handleMessage(Message msg) {
		JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
		String message;
		if (progressDialog != null)
			progressDialog.dismiss();
		// The success text is the default and is replaced only on failure, so exactly one toast
		// appears either way.
		message = "密码修改成功";
		if(JsonUtil.getBoolean(json, "result")){
			finish();
		}else{
			message = JsonUtil.getString(json, "message");
			if(StringUtil.strIsNull(message)){
				message = "修改密码失败";
			}
		}
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		return true;
	}
}
