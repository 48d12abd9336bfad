package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solviro.reader.page.Image;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.page.Word;

import java.util.List;

/**
 * Draws one Page that a PageWorker cut: text lines on their baselines, justified unless they end a
 * paragraph, rules, and image rows where the worker placed them. A null page draws nothing.
 */
public class PageView extends View {

	private PageWorker worker;
	private Page page;

	public PageView(Context context) {
		super(context);
	}

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageContent(PageWorker worker, Page page) {
		this.worker = worker;
		this.page = page;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (worker == null || page == null) {
			return;
		}
		List<Line> lines = page.getList();
		int textColor = Color.GRAY;
		for (Line line : lines) {
			switch (line.getType()) {
			case Line.TYPE_IMAGE_LIST:
				if (line.getImageList() != null) {
					for (Image image : line.getImageList()) {
						canvas.drawBitmap(image.getBitmap(), image.getX(), image.getY(), null);
					}
				}
				break;
			case Line.TYPE_LINE:
				// A blank line has no rule height; a rule is a thin stroke in the text colour.
				if (line.getLineHeight() > 0) {
					Paint rule = worker.getPaint(null, 0, textColor, false, 0f);
					rule.setAlpha(0x66);
					canvas.drawLine(0, line.getY(), line.getLineWidth(), line.getY(), rule);
				}
				break;
			default:
				textColor = drawWords(canvas, line, textColor);
				break;
			}
		}
	}

	/**
	 * Returns the colour of the line's text, for the rules that follow it.
	 */
	private int drawWords(Canvas canvas, Line line, int textColor) {
		List<Word> words = line.getWlist();
		int size = words.size();
		if (size == 0) {
			return textColor;
		}
		// The spare width is spread between the words of a line that does not end its paragraph.
		float gap = 0;
		if (!line.isEnd() && size > 1) {
			gap = Math.max(0, line.getMaxWidth() - line.getLineWidthWithoutTail()) / (float) (size - 1);
		}
		float x = line.getIndent() - words.get(0).getLeftSpace();
		for (Word word : words) {
			canvas.drawText(word.getContent(), x, line.getY(), word.getPaint());
			x += word.getWordWidth() + gap;
		}
		return words.get(0).getPaint().getColor();
	}
}
