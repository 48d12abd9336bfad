/*
 * Puts an old/new/confirm password form into the BaseSettingDialog frame. When OK is pressed, it
 * hands the three raw strings to the registered OnChangePasswordOkClickListener. The base
 * constructor builds the frame first. This class's initView then inflates the form into the custom
 * container and sets the title, icon and top background.
 */
package com.solviro.reader.activity.home.mine;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solviro.reader.R;

public class ChangePassWordDialog extends BaseSettingDialog implements
		BaseSettingDialog$OnOkClickListener {

	private View contentView;
	private EditText oldPasswordEditText;
	private EditText newPasswordEditText;
	private EditText confirmPasswordEditText;

	private ChangePassWordDialog$OnChangePasswordOkClickListener changePasswordOkListener;

	public void setOnChangePasswordOkClickListener(
			ChangePassWordDialog$OnChangePasswordOkClickListener l) {
		this.changePasswordOkListener = l;
	}

	protected ChangePassWordDialog(Context context) {
		super(context);
		initView(context);
	}

	protected ChangePassWordDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	private void initView(Context context) {
		contentView = View.inflate(context, R.layout.dialog_change_password,
				null);
		oldPasswordEditText = (EditText) contentView
				.findViewById(R.id.dialog_change_password_old);
		newPasswordEditText = (EditText) contentView
				.findViewById(R.id.dialog_change_password_new);
		confirmPasswordEditText = (EditText) contentView
				.findViewById(R.id.dialog_change_password_confirm);
		setCustomView(contentView);
		setOnOkClickListener(this);
		setTopBackground(R.drawable.title_bg);
		setTitle("修改密码");
		setIcon(R.drawable.dialog_password_ic);
	}

	@Override
	public void clickOk() {
		// New and confirm are passed through even when they differ. With no listener registered,
		// the click does nothing.
		if (changePasswordOkListener != null && contentView != null
				&& oldPasswordEditText != null && newPasswordEditText != null
				&& confirmPasswordEditText != null) {
			String oldPassword = oldPasswordEditText.getText().toString();
			String newPassword = newPasswordEditText.getText().toString();
			String confirmPassword = confirmPasswordEditText.getText()
					.toString();
			changePasswordOkListener.clickChangePasswordOk(oldPassword,
					newPassword, confirmPassword);
		}
	}

}
