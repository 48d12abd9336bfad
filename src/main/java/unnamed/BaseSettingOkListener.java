/*
 * OK-button handler for a BaseSettingDialog that forwards the click to the dialog's OK listener
 * when one is set. Unlike the cancel handler, it leaves the dialog open.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.mine.BaseSettingDialog;

public class BaseSettingOkListener implements View.OnClickListener{

    final BaseSettingDialog dialog;

    public BaseSettingOkListener(BaseSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        if (BaseSettingDialog.getOkClickListener(dialog) != null) {
            BaseSettingDialog.getOkClickListener(dialog).clickOk();
        }
    }
}
