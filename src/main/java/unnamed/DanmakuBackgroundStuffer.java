package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solviro.reader.activity.read.ReadFragment;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * Draws each danmaku item on a translucent rounded bar; the avatar icon sits at the bar's left
 * end, so the corners are half the item's height.
 */
public class DanmakuBackgroundStuffer extends SpannedCacheStuffer {

	final ReadFragment fragment;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	/** proxy may be null; the context's setCacheStuffer sets one then. */
	public DanmakuBackgroundStuffer(ReadFragment fragment, BaseCacheStuffer.Proxy proxy) {
		this.fragment = fragment;
		paint.setColor(0x66000000);
		if (proxy != null) {
			setProxy(proxy);
		}
	}

	@Override
	public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
		rect.set(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
		float radius = danmaku.paintHeight / 2;
		paint.setShadowLayer(ReadFragment.getShadowRadiusOf(fragment), 0, 0, 0x33000000);
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
