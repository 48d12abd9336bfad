package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ReadFragment;

/**
 * The share button of the last chapter's end page.
 */
public class ShareClickListener implements View.OnClickListener {

	final ReadFragment fragment;

	public ShareClickListener(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showShareBookDialog();
	}
}
