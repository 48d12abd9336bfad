/*
 * Toggles the soft keyboard through the system input method manager for the given activity,
 * showing it if hidden and hiding it if shown.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ToggleKeyboardRunnable implements Runnable
{
    final BaseFragmentActivity activity;

    /**
     * The body matches ShowKeyboardRunnable's, with the same service name and flags.
     */
    public @Override
    void run()
    {
        ((InputMethodManager) this.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
    }

    public ToggleKeyboardRunnable( BaseFragmentActivity activity )
    {
        this.activity = activity;
    }
}
