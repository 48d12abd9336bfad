/*
 * A Runnable that toggles the soft keyboard through the activity's input method service, and does
 * nothing once the fragment no longer has an activity.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.solviro.reader.activity.read.ReadFragment;

/**
 * Opens the soft keyboard for the danmaku input window just shown.
 */
public class ShowInputRunnable implements Runnable {

	final ReadFragment fragment;

	public ShowInputRunnable(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// This is a toggle: with show flags 0 it brings up a hidden keyboard, but hides one
			// that is already up.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
