/*
 * Draws the switch itself instead of using drawables. The track colour blends from OFF_COLOR to
 * ON_COLOR while the thumb moves along the track, both driven by thumbPosition, which runs from 0
 * to 1. setChecked animates thumbPosition over 200 ms and redraws on each frame.
 * setCheckedImmediately cancels any running animation and sets the position directly. The default
 * size is 48 by 28 dp plus padding, unless the parent fixes it.
 */
package com.solviro.reader.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb. setChecked slides the thumb across,
 * setCheckedImmediately puts it in place at once (for rows that are bound again).
 */
public class SwitchButton extends CompoundButton {

	private static final int ON_COLOR = 0xFFFF6600;
	private static final int OFF_COLOR = 0xFFCCCCCC;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/** 0 off, 1 on */
	private float thumbPosition;
	private ValueAnimator animator;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setButtonDrawable(null);
		setBackgroundDrawable(null);
		setClickable(true);
		// Puts the thumb in place for the initial state without animating.
		thumbPosition = isChecked() ? 1f : 0f;
	}

	@Override
	public void setChecked(boolean checked) {
		// Compared before super.setChecked changes the state, so a call with the current state
		// returns before any animation starts.
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		// The super constructor calls this before the fields exist.
		if (paint == null || !changed) {
			return;
		}
		if (animator != null) {
			animator.cancel();
		}
		// Starts from the thumb's current spot, so reversing mid-slide continues from there
		// instead of jumping.
		animator = ValueAnimator.ofFloat(thumbPosition, checked ? 1f : 0f);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				thumbPosition = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	public void setCheckedImmediately(boolean checked) {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		super.setChecked(checked);
		thumbPosition = checked ? 1f : 0f;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// Example at density 2 with no padding: the switch wants 96 by 56 px; resolveSize keeps
		// that under AT_MOST when it fits, and takes the given size under EXACTLY.
		int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float radius = (bottom - top) / 2f;
		rect.set(left, top, right, bottom);
		paint.setColor(blend(OFF_COLOR, ON_COLOR, thumbPosition));
		canvas.drawRoundRect(rect, radius, radius, paint);
		float inset = radius / 6f;
		// The thumb centre runs from one radius in from the left edge to one radius in from the
		// right. Example: a track from 0 to 96 with height 56 gives radius 28, so cx goes from 28
		// to 68, and at position 0.5 it is 48.
		float cx = left + radius + (right - left - 2 * radius) * thumbPosition;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, top + radius, radius - inset, paint);
	}

	/**
	 * Mixes each RGB channel linearly by f and truncates to int; f of 0 gives from, and 1 gives
	 * to. Color.rgb makes the result opaque.
	 */
	private static int blend(int from, int to, float f) {
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
		return Color.rgb(r, g, b);
	}
}
