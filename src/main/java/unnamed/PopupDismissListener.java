package unnamed;

import android.widget.PopupWindow;

import com.solviro.reader.activity.read.ReadFragment;

/**
 * The danmaku input window closed: the reader window is made fully opaque again.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

	final ReadFragment fragment;

	public PopupDismissListener(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.setBackgroundAlpha(1f);
	}
}
