package com.solviro.widget.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Two stacked page views. Child 1 is drawn over child 0; the current item is the child on screen
 * and the other one is the spare page that ReadView fills with the neighbour page. Turning a page
 * slides one view over the other: the top view moves out to the left for the next page, or in
 * from the left for the previous one, and with the slide effect the bottom view moves alongside.
 * Each child's page index is kept in its tag.
 */
public class ReadViewPager extends RelativeLayout {

	private static final int DURATION = 300;

	private int currentItem = 0;

	private final Object lock = new Object();

	private ValueAnimator animator;

	private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
			new int[] { 0x66000000, 0x00000000 });

	public ReadViewPager(Context context) {
		super(context);
	}

	public ReadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public View getChildView_0() {
		return getChildAt(0);
	}

	public View getChildView_1() {
		return getChildAt(1);
	}

	/**
	 * 0 when the page on screen is the bottom child, 1 when it is the top one.
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	public View getCurrentView() {
		return getChildAt(currentItem);
	}

	public View getUnUseView() {
		return getChildAt(1 - currentItem);
	}

	/**
	 * Page index of the view on screen, from its tag; 0 when it has none. On the UI thread a slide
	 * still running is finished first, so a new turn starts from the page it brings (the bookmark
	 * thread only reads).
	 */
	public int getCurrentIndex() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			stopAnimation();
		}
		Object tag;
		synchronized (lock) {
			tag = getCurrentView().getTag();
		}
		return tag instanceof Integer ? (Integer) tag : 0;
	}

	/**
	 * Puts the bottom view on top. The current item follows its view.
	 */
	public void switchBottomViewTop() {
		synchronized (lock) {
			View bottom = getChildAt(0);
			bottom.bringToFront();
			currentItem = 1 - currentItem;
		}
		invalidate();
	}

	/**
	 * Puts the top view at the bottom. The current item follows its view.
	 */
	public void switchTopViewBottom() {
		synchronized (lock) {
			View top = getChildAt(1);
			detachViewFromParent(top);
			attachViewToParent(top, 0, top.getLayoutParams());
			currentItem = 1 - currentItem;
		}
		invalidate();
	}

	/**
	 * Slides to these places, then the spare page becomes the page on screen and the old one is
	 * parked out of sight; onShown runs last.
	 */
	public void slideToUnUseView(int currentLeft, int unUseLeft, boolean animate, final Runnable onShown) {
		smoothMoveViews(currentLeft, unUseLeft, animate, new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					currentItem = 1 - currentItem;
				}
				moveViews(0, -getWidth());
				onShown.run();
			}
		});
	}

	/**
	 * Places the current and the spare view at these left edges.
	 */
	public void moveViews(int currentLeft, int unUseLeft) {
		place(getCurrentView(), currentLeft);
		place(getUnUseView(), unUseLeft);
		invalidate();
	}

	/**
	 * Moves both views from where they are to these left edges, over a short animation or at once,
	 * then runs onEnd.
	 */
	public void smoothMoveViews(final int currentLeft, final int unUseLeft, boolean animate, final Runnable onEnd) {
		stopAnimation();
		final View current = getCurrentView();
		final View unUse = getUnUseView();
		final int currentFrom = current.getLeft();
		final int unUseFrom = unUse.getLeft();
		if (!animate || (currentFrom == currentLeft && unUseFrom == unUseLeft)) {
			moveViews(currentLeft, unUseLeft);
			if (onEnd != null) {
				onEnd.run();
			}
			return;
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				place(current, (int) (currentFrom + (currentLeft - currentFrom) * f));
				place(unUse, (int) (unUseFrom + (unUseLeft - unUseFrom) * f));
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animator = null;
				moveViews(currentLeft, unUseLeft);
				if (onEnd != null) {
					onEnd.run();
				}
			}
		});
		animator.start();
	}

	/**
	 * Finishes a running slide at once, with what it does at its end.
	 */
	public void stopAnimation() {
		if (animator != null) {
			animator.end();
		}
	}

	/**
	 * Brings the current page back to 0 and the spare page out of sight at the left; animate
	 * slides them there. With slideNext (the slide effect) both pages travel; without it (the
	 * cover effect) only the top page slides and the bottom one is put in place at the end.
	 */
	public void resetPosition(boolean animate, boolean slideNext) {
		final int unUseLeft = -getWidth();
		if (slideNext) {
			smoothMoveViews(0, unUseLeft, animate, null);
			return;
		}
		int bottomLeft = getChildAt(0).getLeft();
		smoothMoveViews(currentItem == 0 ? bottomLeft : 0, currentItem == 0 ? unUseLeft : bottomLeft, animate,
				new Runnable() {
					@Override
					public void run() {
						moveViews(0, unUseLeft);
					}
				});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Keeps each page where the last slide left it when the hierarchy is laid out again.
		int[] lefts = new int[getChildCount()];
		for (int i = 0; i < lefts.length; i++) {
			lefts[i] = getChildAt(i).getLeft();
		}
		super.onLayout(changed, l, t, r, b);
		if (!changed) {
			for (int i = 0; i < lefts.length; i++) {
				place(getChildAt(i), lefts[i]);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// A shadow along the right edge of the top page while it is partly on screen.
		View top = getChildAt(getChildCount() - 1);
		if (top != null && top.getRight() > 0 && top.getRight() < getWidth()) {
			int size = getWidth() / 30 + 1;
			shadow.setBounds(top.getRight(), top.getTop(), top.getRight() + size, top.getBottom());
			shadow.draw(canvas);
		}
	}

	private void place(View view, int left) {
		view.layout(left, view.getTop(), left + view.getWidth(), view.getBottom());
	}
}
