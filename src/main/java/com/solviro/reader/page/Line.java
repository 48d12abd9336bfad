/*
 * One laid-out row of a page: a list of Words with their combined text length, a height and
 * baseline taken from the tallest paint, and an indent. A row can also be a separator or an image
 * row, marked by type and imageList. init prepares a row for reuse with a new maximum width.
 * Page.addLine sets y to the row's baseline position within the page.
 */
package com.solviro.reader.page;

import java.util.ArrayList;
import java.util.List;

//一行
public class Line {

	// 行中的文字列表
	private List<Word> wlist = new ArrayList<Word>();
	// 行高
	private int lineHeight;
	// 行宽
	private int lineWidth;
	// 高度
	private int height;
	// 基线高度
	private int baseHeight;
	// line最大宽度
	private int maxWidth;

	// 总长度
	private int textLength;
	// 缩进
	private int indent;
	// 行的类型
	private int type;
	/**
	 * Values for type. Page.checkBitmapClick hit-tests only rows of type TYPE_IMAGE_LIST.
	 */
	public static final int TYPE_WORD = 0;
	public static final int TYPE_LINE = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_AUTHOR_WORD = 3;
	public static final int TYPE_CUSTOM_WORD = 4;
	public static final int TYPE_IMAGE_LIST = 5;
	// 行编号
	private int id;

	// wlist的图像
	private List<Image> imageList;

	private int gravity;
	// 图像之间的间隙
	private int bitmapMargin;

	// 颜色
	private int color;

	/**
	 * Baseline y within the page, written by Page.addLine as the page height so far plus
	 * baseHeight.
	 */
	private int y;

	// 结尾是否有换行符
	private boolean end;

	@Override
	public String toString() {
		return "Line{" +
				"wlist=" + wlist +
				", end=" + end +
				", lineHeight=" + lineHeight +
				", lineWidth=" + lineWidth +
				", height=" + height +
				", textLength=" + textLength +
				'}';
	}

	// 初始化
	public void init(int maxWidth) {
		// Clears the words and metrics for reuse. It does not clear lineHeight, lineWidth or
		// color, which keep their earlier values.
		wlist.clear();
		textLength = 0;
		indent = 0;
		y = 0;
		height = 0;
		baseHeight = 0;
		this.maxWidth = maxWidth;
		end = false;
		type = TYPE_WORD;
		id = 0;
		gravity = 0;
		bitmapMargin = 0;
		imageList = null;
	}

	// 重置
	public void reset() {
		// Clears only the layout and type fields; the words, height, baseline, y and text length
		// are kept.
		type = TYPE_WORD;
		id = 0;
		gravity = 0;
		lineHeight = 0;
		lineWidth = 0;
		bitmapMargin = 0;
		imageList = null;
	}

	// 得到基本的高度
	public int getBaseHeight() {
		return baseHeight;
	}

	// 得到maxWidth
	public int getMaxWidth() {
		return maxWidth;
	}

	// 得到wlist
	public List<Word> getWlist() {
		return wlist;
	}

	// 得到长度
	public int getTextLength() {
		return textLength;
	}

	// 得到缩进
	public int getIndent() {
		return indent;
	}

	// 设置缩进
	public void setIndent(int indent) {
		this.indent = indent;
	}

	// 得到y坐标
	public int getY() {
		return y;
	}

	// 设置y坐标
	public void setY(int y) {
		this.y = y;
	}

	// 是否有换行符
	public boolean isEnd() {
		return end;
	}

	// 设置是否有换行符
	public void setEnd(boolean end) {
		this.end = end;
	}

	// 添加文字
	public void addWord(Word word) {
		// ascent is negative, so each part is cast to int before subtracting. For example, ascent
		// -28.4 and descent 7.2 give h = 7 - (-28) = 35 and b = 28.
		int h = (int) word.getPaint().descent() - (int) word.getPaint().ascent();
		int b = -(int) word.getPaint().ascent();

		// Height and baseline keep the largest value seen, so a row that mixes paints takes its
		// size from the tallest one.
		if (height < h) {
			height = h;
		}
		if (baseHeight < b) {
			baseHeight = b;
		}

		wlist.add(word);
		textLength += word.getTextLength();
	}

	// 设置高度
	public void setHeight(int height) {
		this.height = height;
	}

	// 获取高度
	public int getHeight() {
		return height;
	}

	/**
	 * 得到行宽度，首字不计左侧空白
	 */
	public int getLineWidthWithoutTail() {
		// Adds the indent to the sum of the word widths, minus the first word's left space. For
		// example, indent 40 and two words of width 30, the first with left space 4, give 40 + 56
		// = 96. An empty row returns just the indent.
		int lineWidth = 0;
		int size = getWlist().size();
		for (int i = 0; i < size; i++) {
			Word word = getWlist().get(i);
			lineWidth += word.getWordWidth();
			if (i == 0) {
				lineWidth -= word.getLeftSpace();
			}
		}
		return indent + lineWidth;
	}

	// 是否空
	public boolean isEmpty() {
		return wlist.size() == 0;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getGravity() {
		return gravity;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public List<Image> getImageList() {
		return imageList;
	}

	public void setImageList(List<Image> imageList) {
		this.imageList = imageList;
	}

	public int getBitmapMargin() {
		return bitmapMargin;
	}

	public void setBitmapMargin(int bitmapMargin) {
		this.bitmapMargin = bitmapMargin;
	}
}
