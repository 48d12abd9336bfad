/*
 * Reacts to a connectivity broadcast only while the application reports a connection. It then
 * posts the delayed task and message fetch for ten seconds later, and asks for the check-task
 * restart and chapter pre-download broadcasts with a delay argument of 500.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;

public class NetworkChangeReceiver extends BroadcastReceiver {

    final ReaderApplication application;

    public NetworkChangeReceiver(ReaderApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives while there is no connection schedules nothing.
        if (application.isNetworkConnected()) {

            ReaderApplication.getHandler(application).postDelayed(new NetworkChangeDelayTask(this), 10000);

            //重新调用检测服务器指令的方法
            application.sendRestartCheckTaskBroadCast(EnumServiceType.RESTART, 500);

            //重新调用预下载章节的方法
            application.sendPreDownloadChapterBroadCast(500);
        }
    }
}
