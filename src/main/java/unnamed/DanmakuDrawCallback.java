package unnamed;

import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.util.LogUtil;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * The danmaku view's drawing callback. The view is started by the reader when the chapter's items
 * arrive, so the callback only logs.
 */
public class DanmakuDrawCallback implements DrawHandler.Callback {

	final ReadFragment fragment;

	public DanmakuDrawCallback(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void prepared() {
		LogUtil.logd("ReadFragment", "--->弹幕准备完毕");
	}

	@Override
	public void updateTimer(DanmakuTimer timer) {
	}

	@Override
	public void danmakuShown(BaseDanmaku danmaku) {
	}

	@Override
	public void drawingFinished() {
		LogUtil.logd("ReadFragment", "--->弹幕播放完毕");
	}
}
