/*
 * Cancel-button handler for a BaseSettingDialog that closes the dialog first and then notifies the
 * dialog's cancel listener, if one is set.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.mine.BaseSettingDialog;

public class BaseSettingCancelListener implements View.OnClickListener {

    final BaseSettingDialog dialog;

    public BaseSettingCancelListener(BaseSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        if (BaseSettingDialog.getCancelClickListener(dialog) != null) {
            BaseSettingDialog.getCancelClickListener(dialog).clickCancel();
        }
    }
}
