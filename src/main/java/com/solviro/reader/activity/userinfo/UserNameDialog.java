/*
 * Lets the user edit the nickname in a dialog and hands the result to a listener. The host calls
 * setUsername before showing it. The text is copied into the field in onActivityCreated, after
 * onCreateView has created that field. Cancel and OK clicks are forwarded to the listener, and an
 * empty name is rejected with a toast while the dialog stays open.
 */
package com.solviro.reader.activity.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.util.StringUtil;

public class UserNameDialog extends BaseDialog implements View.OnClickListener {

	private EditText nameInput;
	private IUserNameDialogListener listener;
	private String username;
	
	public UserNameDialog() {
        
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.view_dialog_username, null);
		nameInput = (EditText) layout.findViewById(R.id.name_input);
		layout.findViewById(R.id.btn_cancel).setOnClickListener(this);
		layout.findViewById(R.id.btn_ok).setOnClickListener(this);
		return layout;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		nameInput.setText(username);
	}
	@Override
	public void onClick(View v) {
		// Without a listener, clicks do nothing and the dialog stays open.
		if (listener != null) {
			if (v.getId() == R.id.btn_cancel) {
				listener.cancel();
			} else if (v.getId() == R.id.btn_ok) {
				String name = nameInput.getText().toString();
				if (StringUtil.strIsNull(name)) {
					showToast("请输入昵称");
				} else {
					// The name is passed untrimmed, and this dialog does not dismiss itself here.
					listener.ok(name);
				}
			}
		}
	}
	
	private void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	public void setListener(IUserNameDialogListener listener) {
		this.listener = listener;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public interface IUserNameDialogListener {
		void ok(String username);
		void cancel();
	}
	
}
