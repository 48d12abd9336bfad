/*
 * Callback a BaseSettingDialog stores for its cancel icon.
 */
package com.solviro.reader.activity.home.mine;

public interface BaseSettingDialog$OnCancelClickListener {
    public void clickCancel();
}
