/*
 * Callback a BaseSettingDialog stores for its OK button.
 */
package com.solviro.reader.activity.home.mine;

public interface BaseSettingDialog$OnOkClickListener {
    public void clickOk();
}
