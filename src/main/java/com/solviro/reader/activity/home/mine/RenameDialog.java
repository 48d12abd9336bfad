/*
 * Nickname editing dialog built on BaseSettingDialog. Each constructor inflates an input field
 * into the base dialog and registers the dialog as its own OK listener. Pressing OK therefore
 * trims the typed name, hands it to the rename listener if one is set, and then closes the dialog.
 */
package com.solviro.reader.activity.home.mine;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solviro.reader.R;

// 修改昵称对话框
public class RenameDialog extends BaseSettingDialog implements
		BaseSettingDialog$OnOkClickListener {

	private View contentView;
	private RenameDialog$OnRenameOkClickListenr renameListener;
	private EditText nameInput;

	public void setOnRenameOkClickListener(RenameDialog$OnRenameOkClickListenr listener) {
		renameListener = listener;
	}

	protected RenameDialog(Context context) {
		super(context);
		initView(context);
	}
	
	
	protected RenameDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}
	

	private void initView(Context context) {
		contentView = View.inflate(context, R.layout.layout_rename_dialog, null);
		nameInput = (EditText) contentView.findViewById(R.id.name_input);
		setCustomView(contentView);
		
		setOnOkClickListener(this);
		setTitle("修改昵称");
		setIcon(R.drawable.user_action_rename_icon);
	}

	@Override
	public void clickOk() {
		// Without a listener the typed text is discarded, and the dialog is dismissed in either
		// case. An entry made only of spaces reaches the listener as an empty string, for example
		// "  " becomes "".
		if (renameListener != null && nameInput != null) {
			String name = nameInput.getText().toString().trim();

			renameListener.clickRenameOk(name);
		}

		dismiss();
	}

	/**
	 * Prefills the input, for example with the stored nickname when the dialog opens. Does nothing
	 * if the layout had no name_input view.
	 */
	public void setUserName(String userName) {
		if (nameInput != null) {
			nameInput.setText(userName);
		}
	}
}
