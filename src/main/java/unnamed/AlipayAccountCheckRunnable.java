/*
 * Asks the Alipay SDK off the main thread whether an account exists, and posts the boolean answer
 * to the manager's handler as message code 2.
 */
package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.solviro.reader.application.alipay.AlipayManager;

public class AlipayAccountCheckRunnable implements Runnable {

    final AlipayManager manager;

    public AlipayAccountCheckRunnable(AlipayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(AlipayManager.getActivity(manager));
        boolean exist = payTask.checkAccountIfExist();
        Message msg = new Message();
        // Code 2 is the account-check branch in AlipayResultHandler; code 1 is a payment result.
        msg.what = 2;
        msg.obj = exist;
        AlipayManager.getHandler(manager).sendMessage(msg);
    }
}
