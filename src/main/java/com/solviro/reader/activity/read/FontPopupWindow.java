package com.solviro.reader.activity.read;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup that holds the reading settings panel (ReadFontView) at the bottom of the reader.
 */
public class FontPopupWindow extends PopupWindow {

	public FontPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}
}
