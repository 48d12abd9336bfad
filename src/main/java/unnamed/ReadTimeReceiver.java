package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solviro.reader.activity.read.ReadFragment;

/**
 * Keeps the clock in the reader's bottom bar: each minute's time tick sets it again.
 */
public class ReadTimeReceiver extends BroadcastReceiver {

	final ReadFragment fragment;

	public ReadTimeReceiver(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ReadFragment.isDestroyedOf(fragment) || fragment.getView() == null) {
			return;
		}
		ReadFragment.setDanmakuLabelOf(fragment, ReadFragment.getCurrentTimeTextOf(fragment));
	}
}
