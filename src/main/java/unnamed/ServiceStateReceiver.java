/*
 * Receives broadcasts about the background check service and drives the home activity's check
 * binder, with the "type" extra, an EnumServiceType, selecting the action. Both RESTART and START
 * call restartCheck, and STOP calls stopCheck. Any other value does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.util.LogUtil;

/**
 * 服务状态改变的接收
 */
public class ServiceStateReceiver extends BroadcastReceiver{

    final HomeActivity activity;

    public ServiceStateReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logd("HomeActivity", intent.toString());
        intent.getSerializableExtra("type");
        EnumServiceType type = (EnumServiceType) intent.getSerializableExtra("type");
        // ShelfServiceConnection stores the binder on connect, so a broadcast that arrives before
        // then is logged and dropped.
        if (HomeActivity.getCheckBinder(activity) == null) {
            LogUtil.logd("HomeActivity", "后台service还没有绑定");
            return;
        }
        switch (type) {
            case RESTART:
                HomeActivity.getCheckBinder(activity).restartCheck();
                break;
            case START:
                HomeActivity.getCheckBinder(activity).restartCheck();
                break;
            case STOP:
                HomeActivity.getCheckBinder(activity).stopCheck();
                break;
        }
    }
}
