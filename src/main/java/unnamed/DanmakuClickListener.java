package unnamed;

import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.util.LogUtil;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * A tap on a danmaku item; it is only logged.
 */
public class DanmakuClickListener implements IDanmakuView.OnDanmakuClickListener {

	final ReadFragment fragment;

	public DanmakuClickListener(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDanmakuClick(BaseDanmaku latest) {
		LogUtil.logd("ReadFragment", "--->点击弹幕 " + latest.text);
	}
}
