/*
 * Callback that receives the trimmed nickname when OK is pressed in the rename dialog.
 */
package com.solviro.reader.activity.home.mine;

public interface RenameDialog$OnRenameOkClickListenr {

	void clickRenameOk(String userName);
	
}
