package unnamed;

import android.view.View;

import com.solviro.reader.activity.read.ReadFragment;

/**
 * The back button of the last chapter's end page: leaves the reader.
 */
public class FinishClickListener implements View.OnClickListener {

	final ReadFragment fragment;

	public FinishClickListener(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}
}
