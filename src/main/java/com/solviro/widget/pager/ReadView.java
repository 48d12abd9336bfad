/*
 * Turns book pages by touch over a ReadViewPager child holding two page views, one shown and one
 * parked off-screen. Drags, taps and flings pick a direction and check with the adapter that the
 * neighbouring page exists. The adapter draws that page into the unused view, and runnables posted
 * on the pager slide, turn or snap the pages back. Fields hold the gesture state; the direction
 * and the slide flag are cleared on each release.
 */
package com.solviro.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.ReadViewAdvancePageRunnable;
import unnamed.ReadViewResetNextRunnable;
import unnamed.ReadViewResetPrevRunnable;
import unnamed.ReadViewRetreatPageRunnable;
import unnamed.ReadViewShowNextPageRunnable;
import unnamed.ReadViewShowPrevPageRunnable;
import unnamed.ReadViewSlideNextRunnable;
import unnamed.ReadViewSlidePrevRunnable;

public class ReadView extends RelativeLayout implements GestureDetector.OnGestureListener {
	
	/**
	 * Page source and animation policy; hasNext and hasPrev gate every turn, and drawOnView fills
	 * the pager's unused view.
	 */
	public interface IReadViewAdapter  {
		/**
		 *  绘制页面的数据
		 * @param view
		 * @param pageIndex
		 */
		public void drawOnView(View view,int pageIndex);
		/**
		 *  点击page中间时候回调
		 */
		public void middleTap();
		public boolean showCurAnimation();
		public boolean showNextAnimation();
		public boolean isSlideNextView();
		/**
		 *  页面调整完后回调
		 * @param pageIndex
		 */
		public void pageShownAtIndex(int pageIndex);
		public boolean hasNext(int index);
		public boolean hasPrev(int index);
	}
	
	/**
	 * RIGHT marks a turn to the next page (finger moving left), LEFT a turn to the previous one.
	 */
	public enum Direction{
		LEFT,RIGHT,NONE
	}
	
	private GestureDetector gestureDetector;
	
	public IReadViewAdapter adapter;
	
	public ReadViewPager readViewPager;
	
	private float firstX;
	
	private boolean isPageSlideEnabled = false;
	
	public int index;
	/**
	 * Drag distance, firstX minus the current raw x, positive when the finger moves left.
	 */
	public int dis;
	
	private Direction direction;
	
	/**
	 * Set by any move and cleared by a tap or fling, so only a plain drag and release snaps back.
	 */
	private boolean shouldReset;
	
	public ReadView(Context context) {
		super(context);
		initGesture(context);
	}
	
	public ReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture(context);
	}
	
	public ReadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGesture(context);
	}

	public void initGesture(Context context) {
		gestureDetector = new GestureDetector(context, this);
		
		direction = Direction.NONE;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		for(int i = 0 ; i < getChildCount() ;i ++) {
			View childView = getChildAt(i);
			if(childView instanceof ReadViewPager) {
				readViewPager = (ReadViewPager) childView;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Multi-touch is ignored entirely, leaving the gesture state as it was.
		if(event.getPointerCount()>1){
			return false;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			firstX = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			
			shouldReset = true;

			dis = (int) (firstX - event.getRawX());
			// Threshold of 8 pixels: firstX 300 and raw x 290 give dis 10, which starts sliding;
			// once set, it stays on until release.
			if (Math.abs(dis) > 8) {
				isPageSlideEnabled = true;
			}

			if(isPageSlideEnabled) {
				int currentIndex = readViewPager.getCurrentIndex();
				
				// The direction is fixed once per gesture, so the neighbouring page is drawn only
				// on the first move past the threshold.
				if(direction == Direction.NONE) {
					if(event.getRawX() < firstX) {
						if(adapter.hasNext(currentIndex)) {
							direction = Direction.RIGHT;
							
							int index = readViewPager.getCurrentIndex();
							// At item 0 the bottom view is switched to top before the next page is
							// drawn into the unused view.
							if(readViewPager.getCurrentItem() == 0) {
								readViewPager.switchBottomViewTop();
							}
							adapter.drawOnView(readViewPager.getUnUseView(),index + 1);
							
						}
					} else {
						if(adapter.hasPrev(currentIndex)) {
							direction = Direction.LEFT;
						
							int index = readViewPager.getCurrentIndex();
							if(readViewPager.getCurrentItem() == 0) {
								adapter.drawOnView(readViewPager.getUnUseView(),index - 1);
							} else {
								View topView = readViewPager.getChildView_1();
								View bottomView = readViewPager.getChildView_0();
								
								// Without the next-page animation, the two views are placed by
								// hand (bottom off-screen left, top at 0) before they are
								// switched.
								if(!adapter.showNextAnimation()) {
									bottomView.layout(-bottomView.getWidth(), bottomView.getTop(), 0, bottomView.getBottom());
									topView.layout(0, topView.getTop(), topView.getWidth(), topView.getBottom());
								}
								
								readViewPager.switchTopViewBottom();
								adapter.drawOnView(readViewPager.getUnUseView(),index - 1);
								
							}
						}
					}
				}
				
				if(adapter.showCurAnimation()) {
					if(direction == Direction.RIGHT) {
						// A finger that drifts back to the right of its start gives a negative
						// dis, so it is clamped to 0 for the next-page slide.
						if(dis<0){
							dis = 0;
						}
						readViewPager.post(new ReadViewSlideNextRunnable(this,event));
					} else if(direction == Direction.LEFT) {
						readViewPager.post(new ReadViewSlidePrevRunnable(this,event));
					}
				}
			}
			
			break;

		default:
			break;
		}


		// The detector runs before the release check so that onSingleTapUp or onFling can clear
		// shouldReset first.
		boolean result =  gestureDetector.onTouchEvent(event);
		
		// 手指抬起事件
    	if(event.getAction() == MotionEvent.ACTION_UP){
    		if(shouldReset) {
    			// A released drag with a direction snaps back; a direction of NONE posts nothing.
    			if(direction == Direction.LEFT) {
    				readViewPager.post(new ReadViewResetNextRunnable(this));
    			} else if(direction == Direction.RIGHT){
    				readViewPager.post(new ReadViewResetPrevRunnable(this));
    			}
    		}
    		
    		direction = Direction.NONE;
    		isPageSlideEnabled = false;
    	}

		return result;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true lets the detector go on to report taps and flings.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		shouldReset = false;
		// Width is split in thirds: with a width of 900, x below 300 goes back, x above 600 goes
		// forward, and the middle resets the position.
		if(event.getX()<getWidth()/3){
			showPage(false, adapter.showCurAnimation(),adapter.showNextAnimation());
		}else if(event.getX()>getWidth()*2/3){
			showPage(true, adapter.showCurAnimation(),adapter.showNextAnimation());
		}else{
			adapter.middleTap();
			readViewPager.resetPosition(true, adapter.showNextAnimation());
		}
		return true;
	}
	
	public void showPage(boolean isShowNext,boolean slideSchedule,boolean showAnim) {
		showPage(readViewPager.getCurrentIndex(), isShowNext, slideSchedule,showAnim);
	}
	
	public void showPage(int index,boolean isShowNext,boolean slideSchedule,boolean showAnim) {
		readViewPager.getUnUseView();
		if(isShowNext) {
			if(adapter.hasNext(index)) {
					if(readViewPager.getCurrentItem() == 0) {
						readViewPager.switchBottomViewTop();
					}
					adapter.drawOnView(readViewPager.getUnUseView(),index + 1);
					readViewPager.post(new ReadViewShowNextPageRunnable(this,slideSchedule,showAnim, index));
			}
		} else {
			if(adapter.hasPrev(index)) {
				if(readViewPager.getCurrentItem() != 0) {
					readViewPager.switchTopViewBottom();
				}
				adapter.drawOnView(readViewPager.getUnUseView(),index - 1);
				readViewPager.post(new ReadViewShowPrevPageRunnable(this,slideSchedule,showAnim, index));
			}
		}
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		shouldReset = false;
		// Direction comes only from the raw start and end x; velocity is not checked.
		boolean showNext = e2.getRawX() < e1.getRawX();
		index = readViewPager.getCurrentIndex();
		if(showNext) {
			if(adapter.hasNext(index)) {
				readViewPager.post(new ReadViewAdvancePageRunnable(this));
			}
		} else {
			if(adapter.hasPrev(index)) {
				readViewPager.post(new ReadViewRetreatPageRunnable(this));
			}
		}
		return true;
	}

	public IReadViewAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(IReadViewAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void initFirstPageView(int initIndex) {
		// Draws the starting page into the visible view, then reports it as shown.
		View view = readViewPager.getCurrentView();
		adapter.drawOnView(view,initIndex);
		adapter.pageShownAtIndex(initIndex);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View view = readViewPager.getUnUseView();
		// After each layout the unused page is moved to span from minus its width to 0, keeping it
		// just off the left edge until it slides in.
		view.layout(-view.getWidth(), view.getTop(), 0, view.getBottom());
	}
}
