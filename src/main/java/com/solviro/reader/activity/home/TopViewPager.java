/*
 * A ViewPager that reports single taps on its current page to a registered listener. The pager
 * builds its own GestureDetector with itself as the gesture listener. Of the gesture callbacks,
 * only onSingleTapUp acts: it passes getCurrentItem() to the listener if one is set. The detector
 * reacts only to events handed to it. onTouchEvent here passes events to ViewPager alone, so taps
 * reach the listener only through code that feeds the detector returned by getGestureDetector().
 */
package com.solviro.reader.activity.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class TopViewPager extends ViewPager implements GestureDetector.OnGestureListener{
	
	private TopViewPager$onSimpleClickListener clickListener;
	private GestureDetector gestureDetector;

	public TopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
	}
	
	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (clickListener != null) {
			// The listener gets the page index, not the tap position. It is skipped quietly when
			// no listener has been set.
			clickListener.setOnSimpleClickListenr(getCurrentItem());
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	public void setOnSimpleClickListener(TopViewPager$onSimpleClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
