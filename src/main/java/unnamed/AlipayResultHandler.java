/*
 * Turns messages from the two Alipay runnables into toasts on the manager's activity: code 1
 * carries a raw pay result string parsed by PayResult, and code 2 carries the account-existence
 * boolean.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.solviro.reader.application.alipay.AlipayManager;
import com.solviro.reader.application.alipay.PayResult;

public class AlipayResultHandler extends Handler {
    final AlipayManager manager;

    public AlipayResultHandler(AlipayManager manager) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // it must be created on a thread with a looper, normally the main thread that can show
        // toasts.
        super();
        this.manager = manager;
    }

    @SuppressWarnings("unused")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();

                // Status 9000 shows the success toast, 8000 the result-being-confirmed toast, and
                // any other status, including null, the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(AlipayManager.getActivity(manager), "支付成功", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(AlipayManager.getActivity(manager), "支付结果确认中", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(AlipayManager.getActivity(manager), "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                // The boolean is concatenated into the text, so it shows as true or false;
                // messages with other codes are ignored.
                Toast.makeText(AlipayManager.getActivity(manager), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

}
