/*
 * Runs an Alipay payment for the given order string and hands the raw result string to the
 * manager's handler as message code 1, which AlipayResultHandler parses.
 */
package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.solviro.reader.application.alipay.AlipayManager;

public class AlipayPayRunnable implements Runnable {

    final AlipayManager manager;
    final String payInfo;

    public AlipayPayRunnable(AlipayManager manager, String payInfo) {
        this.manager = manager;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(AlipayManager.getActivity(manager));
        // pay blocks until the SDK's payment flow returns, so this runs inside a Runnable rather
        // than on the caller's thread.
        String result = payTask.pay(payInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        AlipayManager.getHandler(manager).sendMessage(msg);
    }
}
