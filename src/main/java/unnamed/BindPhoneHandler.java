/*
 * Processes a reply for BindPhoneDialog, where msg.obj must hold the JSON response text. A true
 * "result" starts the dialog's countdown, and anything else is handed to the dialog's result
 * handling. In both cases the progress dialog is dismissed afterwards.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.solviro.reader.activity.home.mine.BindPhoneDialog;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class BindPhoneHandler implements Handler.Callback{

    final BindPhoneDialog dialog;

    public BindPhoneHandler(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String rmsg = (String) msg.obj;
        System.out.println("--->信息：" + rmsg);
        JSONObject json = JsonUtil.getJSONObject(rmsg);
        boolean result = JsonUtil.getBoolean(json, "result");
        if (result) {
            BindPhoneDialog.triggerCountDown(dialog);
        } else {
            BindPhoneDialog.handleSendCodeResult(dialog, json);
        }
        BindPhoneDialog.getProgressDialog(dialog).dismiss();
        // Returning true marks the message as consumed.
        return true;
    }
}
