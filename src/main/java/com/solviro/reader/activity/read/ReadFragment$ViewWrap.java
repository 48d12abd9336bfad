/*
 * Exposes the top and bottom margins of one view inside a RelativeLayout as int getter/setter
 * pairs, so ObjectAnimator can animate them by the property names "marginTop" and "marginBottom".
 * Each accessor reads the view's layout params again instead of trusting the cached field.
 */
package com.solviro.reader.activity.read;

import android.view.View;
import android.widget.RelativeLayout;

public  class  ReadFragment$ViewWrap{
		private RelativeLayout.LayoutParams layoutParams;
		private View view;
		final ReadFragment fragment;
		ReadFragment$ViewWrap( ReadFragment  fragment,View view){
			this.fragment=fragment;
			this.view= view;
		}
		public void setMarginTop( int top){
			// The cast needs the view to carry RelativeLayout.LayoutParams. Re-setting the params
			// after changing one margin keeps the other three and makes the view lay out again.
			layoutParams=(RelativeLayout.LayoutParams)view.getLayoutParams();
			layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin);
			view.setLayoutParams(layoutParams);
		}
		public  int getMarginTop(){
			layoutParams=(RelativeLayout.LayoutParams)view.getLayoutParams();
			return layoutParams.topMargin;
		}
		public void setMarginBottom(int bottom){
			layoutParams=(RelativeLayout.LayoutParams)view.getLayoutParams();
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottom);
			view.setLayoutParams(layoutParams);
		}
		public int getMarginBottom(){
			layoutParams=(RelativeLayout.LayoutParams)view.getLayoutParams();
			return layoutParams.bottomMargin;
		}
	}
