package com.solviro.reader.page;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;

import com.solviro.reader.widget.ReadFontView$EnumReadVerticalSpacing;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a chapter out: cutLines/addLine/addBitmapListLine append lines, linefeed ends a paragraph,
 * and cutPages fills pages of a given height with them.
 */
public class PageWorker {

	private final List<Line> lines = new ArrayList<Line>();
	private final List<Page> pageList = new ArrayList<Page>();
	// the open line of the paragraph being cut
	private Line current;

	public Paint getPaint(Typeface typeface, int size, int color, boolean bold, float skewX) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setFakeBoldText(bold);
		paint.setTextSkewX(skewX);
		return paint;
	}

	/**
	 * Cuts text into lines of at most width. With indent the paragraph's leading blanks are dropped
	 * and its first line is indented by two characters. The last line stays open for linefeed.
	 */
	public void cutLines(String text, Paint paint, int width, boolean indent, boolean authorWord) {
		if (text == null) {
			return;
		}
		int start = 0;
		while (indent && start < text.length() && Character.isWhitespace(text.charAt(start))) {
			start++;
		}
		int type = authorWord ? Line.TYPE_AUTHOR_WORD : Line.TYPE_WORD;
		int firstIndent = indent && current == null ? (int) (paint.measureText("\u4e2d") * 2) : 0;
		for (String unit : splitUnits(text.substring(start))) {
			Word word = new Word(unit, paint);
			if (word.getWordWidth() + firstIndent <= width || unit.length() == 1) {
				firstIndent = addWord(word, width, type, firstIndent);
				continue;
			}
			// too wide for a line: let it break anywhere
			for (int i = 0; i < unit.length(); i += Character.charCount(unit.codePointAt(i))) {
				String c = unit.substring(i, i + Character.charCount(unit.codePointAt(i)));
				firstIndent = addWord(new Word(c, paint), width, type, firstIndent);
			}
		}
	}

	/** Ends the paragraph: its open line is closed and marked as a paragraph end. */
	public void linefeed() {
		if (current != null && !current.isEmpty()) {
			current.setEnd(true);
			lines.add(current);
		}
		current = null;
	}

	/** A rule across width. */
	public void addLine(int width) {
		linefeed();
		Line line = newLine(width, Line.TYPE_LINE);
		line.setLineWidth(width);
		line.setLineHeight(1);
		line.setHeight(1);
		lines.add(line);
	}

	/** A blank of the given height. */
	public void addLine(int width, int height) {
		linefeed();
		Line line = newLine(width, Line.TYPE_LINE);
		line.setHeight(height);
		lines.add(line);
	}

	/** One line of images side by side, margin apart, placed by gravity (Gravity.CENTER_HORIZONTAL, RIGHT or left). */
	public void addBitmapListLine(int width, List<Image> images, int margin, int gravity) {
		linefeed();
		List<Image> shown = new ArrayList<Image>();
		int lineWidth = 0;
		int height = 0;
		for (Image image : images) {
			if (image.getBitmap() == null) {
				continue;
			}
			lineWidth += (shown.isEmpty() ? 0 : margin) + (int) image.getWidth();
			height = Math.max(height, (int) image.getHeight());
			shown.add(image);
		}
		if (shown.isEmpty()) {
			return;
		}
		Line line = newLine(width, Line.TYPE_IMAGE_LIST);
		line.setImageList(shown);
		line.setBitmapMargin(margin);
		line.setGravity(gravity);
		line.setLineWidth(lineWidth);
		line.setHeight(height);
		float x = 0;
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
			x = (width - lineWidth) / 2f;
		} else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
			x = width - lineWidth;
		}
		for (Image image : shown) {
			image.setX(x);
			x += image.getWidth() + margin;
		}
		lines.add(line);
	}

	public void cutPages(int pageHeight) {
		cutPages(pageHeight, ReadFontView$EnumReadVerticalSpacing.SPACING1);
	}

	/**
	 * Fills pages with the lines in order. A text line is followed by its height divided by the
	 * spacing's rate; a line that does not fit starts the next page.
	 */
	public void cutPages(int pageHeight, ReadFontView$EnumReadVerticalSpacing spacing) {
		linefeed();
		pageList.clear();
		Page page = new Page();
		for (Line line : lines) {
			boolean text = line.getType() == Line.TYPE_WORD || line.getType() == Line.TYPE_AUTHOR_WORD;
			int spal = text ? line.getHeight() / spacing.getRate() : 0;
			if (!page.isEmpty() && page.getHeight() + line.getHeight() > pageHeight) {
				pageList.add(page);
				page = new Page();
			}
			page.addLine(line, spal);
			if (line.getImageList() != null) {
				for (Image image : line.getImageList()) {
					image.setY(line.getY() + (line.getHeight() - image.getHeight()) / 2);
				}
			}
		}
		if (!page.isEmpty()) {
			pageList.add(page);
		}
	}

	public List<Page> getPageList() {
		return pageList;
	}

	public void clear() {
		lines.clear();
		pageList.clear();
		current = null;
	}

	/** Puts word on the open line or, when it does not fit, on a new one; a new line takes indent. */
	private int addWord(Word word, int width, int type, int indent) {
		if (current != null && !current.isEmpty()
				&& current.getLineWidthWithoutTail() + word.getWordWidth() > width) {
			lines.add(current);
			current = null;
		}
		if (current == null) {
			current = newLine(width, type);
			current.setIndent(indent);
			current.setColor(word.getPaint().getColor());
		}
		current.addWord(word);
		return 0;
	}

	private Line newLine(int width, int type) {
		Line line = new Line();
		line.init(width);
		line.setType(type);
		return line;
	}

	/** Splits text between characters that PageConfig lets a line break separate. */
	private static List<String> splitUnits(String text) {
		List<String> units = new ArrayList<String>();
		StringBuilder unit = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (unit.length() > 0 && !Character.isLowSurrogate(c) && !PageConfig.fusion(text.charAt(i - 1), c)) {
				units.add(unit.toString());
				unit.setLength(0);
			}
			unit.append(c);
		}
		if (unit.length() > 0) {
			units.add(unit.toString());
		}
		return units;
	}
}
