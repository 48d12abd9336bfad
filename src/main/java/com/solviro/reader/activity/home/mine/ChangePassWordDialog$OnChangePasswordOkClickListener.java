/*
 * Receives the old, new and confirm passwords exactly as typed into a ChangePassWordDialog.
 */
package com.solviro.reader.activity.home.mine;

public interface ChangePassWordDialog$OnChangePasswordOkClickListener {
	public void clickChangePasswordOk(String oldPassword,
			String newPassword, String confirmPassword);
}
