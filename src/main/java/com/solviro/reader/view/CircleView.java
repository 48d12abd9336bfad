/*
 * While the ring runs, onDraw redraws on every animation frame and works out the arc from the
 * uptime elapsed since startTime; the end runnable, posted on the view for the fill time, clears
 * running and calls the listener.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the voice reply button: start draws it filling up over a given time and then
 * tells the listener, loading spins a short arc until stop.
 */
public class CircleView extends View {

	public interface CircleListener {
		void stop();
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private CircleListener listener;
	private long startTime;
	private long duration;
	private boolean running;
	private boolean loading;
	private final Runnable end = new Runnable() {
		@Override
		public void run() {
			running = false;
			invalidate();
			if (listener != null) {
				listener.stop();
			}
		}
	};

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
		paint.setColor(Color.parseColor("#FFFF6F6F"));
	}

	public void start(long mills, CircleListener listener) {
		// Dropping any pending end keeps an earlier start from ending or reporting this one.
		removeCallbacks(end);
		this.listener = listener;
		// At least 1 ms, so onDraw never divides by zero.
		duration = Math.max(1, mills);
		startTime = SystemClock.uptimeMillis();
		running = true;
		loading = false;
		postDelayed(end, duration);
		invalidate();
	}

	/**
	 * No end is posted, so the spin lasts until stop or start; the listener is kept.
	 */
	public void loading() {
		removeCallbacks(end);
		startTime = SystemClock.uptimeMillis();
		running = true;
		loading = true;
		invalidate();
	}

	/** Ends the ring without telling the listener. */
	public void stop() {
		removeCallbacks(end);
		running = false;
		loading = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!running) {
			return;
		}
		float inset = paint.getStrokeWidth() / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		long elapsed = SystemClock.uptimeMillis() - startTime;
		if (loading) {
			// One turn a second, starting from 12 o'clock: at 250 ms elapsed, the 60-degree arc
			// starts at 0, the 3 o'clock position.
			canvas.drawArc(oval, (elapsed * 360 / 1000) % 360 - 90, 60, false, paint);
		} else {
			// The sweep grows linearly and is capped at a full circle, e.g. 90 degrees at 15 s of
			// a 60 s fill.
			canvas.drawArc(oval, -90, Math.min(360f, 360f * elapsed / duration), false, paint);
		}
		postInvalidateOnAnimation();
	}
}
