/*
 * Drives the send-code button of a RegisterPhoneActivity during a countdown. Each tick rewrites
 * the button text with the remaining seconds, and at the end the activity resets the button.
 */
package unnamed;

import android.os.CountDownTimer;

import com.solviro.reader.activity.setting.user.RegisterPhoneActivity;

public class RegisterPhoneCountDownTimer extends CountDownTimer {
    final RegisterPhoneActivity activity;

    public RegisterPhoneCountDownTimer(RegisterPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 4999 ms left shows as 4 seconds.
        RegisterPhoneActivity.getSendCodeButton(activity).setText("\u8fd8\u6709" + millisUntilFinished / 1000L + "\u79d2");
    }

    @Override
    public void onFinish() {
        RegisterPhoneActivity.resetCodeButton(activity);
    }
}
