/*
 * Asks the system input method manager to toggle the soft keyboard for the given activity.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ShowKeyboardRunnable implements Runnable
{
    final BaseFragmentActivity activity;

    /**
     * "input_method" is the system service name under which the InputMethodManager is returned.
     */
    public @Override
    void run()
    {
        ((InputMethodManager) this.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
    }

    public ShowKeyboardRunnable( BaseFragmentActivity activity )
    {
        this.activity = activity;
    }
}
