package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.util.StringUtil;

import master.flame.danmaku.danmaku.CircleDrawable;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.MyDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Before an item is first drawn, loads its sender's avatar (headerUrl) and puts it, as a circle,
 * in place of the default avatar at the start of the item's text.
 */
public class DanmakuImageProxy extends BaseCacheStuffer.Proxy {

	/** The placeholder text that buildImageSpanText puts under the icon. */
	private static final String ICON_TEXT = "bitmap";

	final ReadFragment fragment;

	public DanmakuImageProxy(ReadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
		if (!(danmaku instanceof MyDanmaku) || StringUtil.strIsNull(((MyDanmaku) danmaku).headerUrl)) {
			return;
		}
		final String url = ((MyDanmaku) danmaku).headerUrl;
		// The image loader is driven from the main thread.
		ReadFragment.getHandlerOf(fragment).post(new Runnable() {
			@Override
			public void run() {
				ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						setIcon(danmaku, loadedImage);
					}
				});
			}
		});
	}

	private void setIcon(BaseDanmaku danmaku, Bitmap bitmap) {
		DanmakuView danmakuView = ReadFragment.getDanmakuViewOf(fragment);
		if (bitmap == null || danmakuView == null || ReadFragment.isDestroyedOf(fragment)) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postScale((float) ReadFragment.getTextPaddingHorizontal(fragment) / bitmap.getWidth(),
				(float) ReadFragment.getVerticalPaddingOf(fragment) / bitmap.getHeight());
		CircleDrawable drawable = new CircleDrawable(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
		drawable.setBounds(0, 0, 100, 100);
		String text = danmaku.text == null ? "" : danmaku.text.toString();
		if (text.startsWith(ICON_TEXT)) {
			text = text.substring(ICON_TEXT.length());
		}
		danmaku.text = ReadFragment.buildImageSpanTextOf(fragment, drawable, text);
		danmakuView.invalidateDanmaku(danmaku, true);
	}

	@Override
	public void releaseResource(BaseDanmaku danmaku) {
	}
}
