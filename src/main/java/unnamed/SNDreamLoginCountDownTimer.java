/*
 * Drives the send-code button of an SNDreamLoginFragment during a countdown. Each tick rewrites
 * the button text with the remaining seconds, and at the end the fragment resets the button
 * through callResetCountdownButton.
 */
package unnamed;

import android.os.CountDownTimer;

import com.solviro.reader.activity.setting.user.SNDreamLoginFragment;

public class SNDreamLoginCountDownTimer extends CountDownTimer {
    final SNDreamLoginFragment fragment;

    public SNDreamLoginCountDownTimer(SNDreamLoginFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 4999 ms left shows as 4 seconds.
        SNDreamLoginFragment.getSendCodeButton(fragment).setText("\u8fd8\u6709" + millisUntilFinished / 1000L + "\u79d2");
    }

    @Override
    public void onFinish() {
        SNDreamLoginFragment.callResetCountdownButton(fragment);
    }
}
