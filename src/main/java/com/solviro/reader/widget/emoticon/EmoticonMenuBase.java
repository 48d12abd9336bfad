/*
 * Base layout for emoticon menus, holding one public EmoticonMenuListener that subclasses call for
 * emoticon and delete taps; setting a new listener replaces the old one.
 */
package com.solviro.reader.widget.emoticon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solviro.reader.dic.EnumEmoticon;

public class EmoticonMenuBase extends LinearLayout{

	public EmoticonMenuListener listener;
	public EmoticonMenuBase(Context context) {
		super(context);
	}
	@SuppressLint("NewApi")
	public EmoticonMenuBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public EmoticonMenuBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnEmoticonMenuListener(EmoticonMenuListener listener){
		this.listener = listener;
	}
	/**
	 * onDeleteImageClicked carries no data, so the receiver decides what to remove.
	 */
	public interface EmoticonMenuListener{
		void onExpressionClicked(EnumEmoticon expression);
		void onDeleteImageClicked();
	}
}
