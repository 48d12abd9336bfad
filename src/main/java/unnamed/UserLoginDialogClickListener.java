/*
 * Handles dialog button clicks for UserLoginActivity. Only the positive button acts: it calls
 * exitApp.
 */
package unnamed;

import android.content.DialogInterface;

import com.solviro.reader.activity.setting.user.UserLoginActivity;

public class UserLoginDialogClickListener implements DialogInterface.OnClickListener {
    final UserLoginActivity activity;

    public UserLoginDialogClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            default:
                break;

            // -1 is DialogInterface.BUTTON_POSITIVE. The negative and neutral buttons fall to
            // default and do nothing.
            case -1:
                UserLoginActivity.exitApp(activity);
                break;
        }
    }
}
