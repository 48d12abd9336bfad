package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.solviro.reader.activity.read.ReadFragment;

/**
 * Shows the battery level, in percent, in the reader's bottom bar.
 */
public class BatteryLevelReceiver extends BroadcastReceiver {

	final ReadFragment fragment;

	public BatteryLevelReceiver(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sticky broadcast may come before the bar exists.
		if (ReadFragment.isDestroyedOf(fragment) || fragment.getView() == null) {
			return;
		}
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		ReadFragment.setDanmakuCountOf(fragment, scale > 0 ? level * 100 / scale : level);
	}
}
