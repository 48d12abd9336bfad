package unnamed;

import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.model.service.ConfigService;

/**
 * Runs after the reader's views are laid out: danmaku that was open when the reader was last left
 * is opened again.
 */
public class DanmakuOpenRunnable implements Runnable {

	final ReadFragment fragment;

	public DanmakuOpenRunnable(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (!ReadFragment.isDestroyedOf(fragment) && fragment.isAdded()
				&& ConfigService.getBooleanValue("config_read_open_danmaku")) {
			ReadFragment.openDanmakuOf(fragment);
		}
	}
}
