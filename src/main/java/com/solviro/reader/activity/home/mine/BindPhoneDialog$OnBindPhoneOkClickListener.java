/*
 * Receives the number, code and password exactly as typed into a BindPhoneDialog.
 */
package com.solviro.reader.activity.home.mine;

public interface BindPhoneDialog$OnBindPhoneOkClickListener {
    public void clickBindPhoneOk(String number, String code,
                                 String password);
}
