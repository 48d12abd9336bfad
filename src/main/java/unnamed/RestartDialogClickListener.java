/*
 * Dialog button handler for the home activity in which only the negative button acts; any other
 * button has no effect.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.model.service.ConfigService;

public class RestartDialogClickListener implements DialogInterface.OnClickListener{

    final HomeActivity activity;

    public RestartDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                //回到主界面并结束进程
                ConfigService.saveValue("config_get_version_time_1", 0l);

                // The launcher is brought up first so that the user lands on the home screen when
                // the process ends.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
    }
}
