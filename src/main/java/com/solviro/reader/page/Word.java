package com.solviro.reader.page;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A run of characters that may not be split across lines (see PageConfig.fusion), measured with
 * the paint it is drawn with.
 */
public class Word {
	private final String content;
	private final Paint paint;
	private final float wordWidth;
	// blank that the first glyph has on its left, e.g. in a full-width opening quote
	private final float leftSpace;

	public Word(String content, Paint paint) {
		this.content = content;
		this.paint = paint;
		this.wordWidth = paint.measureText(content);
		Rect bounds = new Rect();
		paint.getTextBounds(content, 0, Character.charCount(content.codePointAt(0)), bounds);
		this.leftSpace = Math.max(0, bounds.left);
	}

	public String getContent() {
		return content;
	}

	public Paint getPaint() {
		return paint;
	}

	public int getTextLength() {
		return content.length();
	}

	public float getWordWidth() {
		return wordWidth;
	}

	public float getLeftSpace() {
		return leftSpace;
	}
}
