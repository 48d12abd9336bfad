/*
 * Binds the home activity to the background check service. On connect it stores the service's
 * binder in the activity and starts checking at once; on disconnect it stops checking if a binder
 * was stored. ServiceStateReceiver later uses that stored binder.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.service.ShelfCheckService$CheckBinder;
import com.solviro.reader.util.LogUtil;

/**
 * 与后台检测服务建立连接
 */
public class ShelfServiceConnection implements ServiceConnection {

    final HomeActivity activity;

    public ShelfServiceConnection(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.logi("HomeActivity", "onServiceDisconnected");
        if (HomeActivity.getCheckBinder(activity) != null) {
            HomeActivity.getCheckBinder(activity).stopCheck();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtil.logi("HomeActivity", "onServiceConnected");
        // The cast expects the bound service to return a ShelfCheckService$CheckBinder; any other
        // binder throws ClassCastException.
        HomeActivity.setCheckBinder(activity, (ShelfCheckService$CheckBinder) service);
        HomeActivity.getCheckBinder(activity).startCheck();
    }
}
