/*
 * Shows book pages in a two-child ViewFlipper, asking an adapter to fill the hidden child before
 * flipping to it. A flip happens only when the adapter returns a view, and the adapter's animation
 * type picks a slide or a fade pair for it.
 */
package com.solviro.reader.widget.bak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

public class ReadViewFlipper extends ViewFlipper {
	
	public interface IReadViewFlipperAdapter {
		int getAnimType();
		View getView(View convertView,int index);
		View getNextView(View convertView);
		View getPreviousView(View convertView);
	}
	
	private IReadViewFlipperAdapter adapter;
	
	private Animation animSlideInPrev;
	private Animation animSlideOutPrev;
	private Animation animSlideInNext;
	private Animation animSlideOutNext;
	
	private Animation animFadeIn;
	private Animation animFadeOut;
	
	public ReadViewFlipper(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public ReadViewFlipper(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		
	} 

	/**
	 * Skips the adapter, so the hidden child keeps whatever it already holds.
	 */
	public void setShow(boolean isShowNext) {
		if(isShowNext) {
			applyAnimation(true,true);
			super.showNext();
		} else {
			applyAnimation(true,false);
			super.showPrevious();
		}
	}
	
	@Override
	public void showNext() {
		// A null from the adapter means there is no next page, so nothing flips.
		if(adapter.getNextView(getUnuseView()) != null) {
			applyAnimation(true, true);
			super.showNext();
		}
	}

	@Override
	public void showPrevious() {
		if(adapter.getPreviousView(getUnuseView()) != null) {
			applyAnimation(true, false);
			super.showPrevious();
		}
	}
	
	/**
	 * Always flips forward; isShowNext only sets the slide direction.
	 */
	public void showPageIndex(int toIndex,boolean isAnimation,boolean isShowNext) {
		if(adapter.getView(getUnuseView(),toIndex) != null) {
			applyAnimation(isAnimation,isShowNext);
			super.showNext();
		}
	}

	public View getUnuseView() {
		// Assumes two children: displayed child 0 gives child 1, and any other displayed index
		// gives child 0.
		int childIndex = getDisplayedChild() == 0 ? 1 : 0;
		return getChildAt(childIndex);
	}
	
	public int getPageIndex() {
		Object obj = getCurrentView().getTag();
		// A missing or non-Integer tag on the shown page reads as page 0.
		if(obj == null) return 0;
		if(obj instanceof Integer) {
			return (Integer)obj;
		}
		return 0;
	}

	public IReadViewFlipperAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(IReadViewFlipperAdapter adapter) {
		this.adapter = adapter;
	}
	
	private void applyAnimation(boolean isAnimation,boolean isShowNext) {
		if(isAnimation) {
			// Type 1 gets the directional slide pairs; other types, and calls without animation,
			// get the fade pair.
			if(adapter.getAnimType() == 1) {
				if(isShowNext) {
					setInAnimation(animSlideInNext);
					setOutAnimation(animSlideOutNext);
				} else {
					setInAnimation(animSlideInPrev);
					setOutAnimation(animSlideOutPrev);
				}
			} else {
				setInAnimation(animFadeIn);
				setOutAnimation(animFadeOut);
			}
		} else {
			setInAnimation(animFadeIn);
			setOutAnimation(animFadeOut);
		}
	}
}
