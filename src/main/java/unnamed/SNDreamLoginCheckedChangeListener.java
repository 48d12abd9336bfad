/*
 * Switches the login fragment between two modes when a radio button is checked. It changes which
 * views are visible, the account hint, the account input type and the stored mode value. The text
 * in the two inputs is swapped with fields kept on the fragment, so switching to register mode
 * saves what was typed and switching back restores it. Checked ids other than the two handled
 * radios are ignored.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.RadioGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.SNDreamLoginFragment;

public class SNDreamLoginCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final SNDreamLoginFragment fragment;

    public SNDreamLoginCheckedChangeListener(SNDreamLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            default:
                break;

            // Login mode, stored as 0: the hidden view goes invisible, the forget-password text is
            // shown, and the account input accepts email text.
            case R.id.loginModeRadio:
                SNDreamLoginFragment.getHiddenView(fragment).setVisibility(View.INVISIBLE);
                SNDreamLoginFragment.getForgetPasswordText(fragment).setVisibility(View.VISIBLE);
                SNDreamLoginFragment.getAccountInput(fragment).setHint(SNDreamLoginFragment.getPasswordHint(fragment));
                // Restores what was saved when register mode was entered: the account input gets
                // the saved email and the password input gets the saved mobile number. Text typed
                // in register mode is not saved and is overwritten here.
                SNDreamLoginFragment.getAccountInput(fragment).setText(SNDreamLoginFragment.getEmail(fragment));
                SNDreamLoginFragment.getPasswordInput(fragment).setText(SNDreamLoginFragment.getMobileNumber(fragment));
                SNDreamLoginFragment.getAccountInput(fragment).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                SNDreamLoginFragment.setLoginMode(fragment, 0);
                break;
            // Register mode, stored as 1: the hidden view is shown, the forget-password text is
            // hidden, and the account input switches to phone entry.
            case R.id.registerModeRadio:
                SNDreamLoginFragment.getHiddenView(fragment).setVisibility(View.VISIBLE);
                SNDreamLoginFragment.getForgetPasswordText(fragment).setVisibility(View.INVISIBLE);
                SNDreamLoginFragment.getAccountInput(fragment).setHint(SNDreamLoginFragment.getAccountHint(fragment));
                // The current texts are saved before the inputs are cleared on the next lines,
                // which keeps them for the return to login mode. The password input is stored
                // through setMobileNumber and the account input through setEmail.
                SNDreamLoginFragment.setMobileNumber(fragment, SNDreamLoginFragment.getPasswordInput(fragment).getText().toString());
                SNDreamLoginFragment.setEmail(fragment, SNDreamLoginFragment.getAccountInput(fragment).getText().toString());
                SNDreamLoginFragment.getAccountInput(fragment).setText(null);
                SNDreamLoginFragment.getPasswordInput(fragment).setText(null);
                SNDreamLoginFragment.getAccountInput(fragment).setInputType(InputType.TYPE_CLASS_PHONE);
                SNDreamLoginFragment.setLoginMode(fragment, 1);
                break;
        }
    }
}
