/*
 * Countdown for BindPhoneDialog that rewrites the dialog's fetch-code text view with the remaining
 * seconds on each tick and re-enables the fetch button when it ends.
 */
package unnamed;

import android.os.CountDownTimer;

import com.solviro.reader.activity.home.mine.BindPhoneDialog;

public class CodeCountDownTimer extends CountDownTimer{

    final BindPhoneDialog dialog;

    public CodeCountDownTimer(BindPhoneDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 4999 ms left shows as 4 seconds.
        long timeLeft = millisUntilFinished / 1000;
        BindPhoneDialog.getFetchCodeTextView(dialog).setText("还有" + timeLeft + "秒");
    }

    @Override
    public void onFinish() {
        dialog.setFetchPhoneCodeBtnEnable();
    }
}
