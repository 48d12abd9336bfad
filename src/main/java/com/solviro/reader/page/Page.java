/*
 * Collects lines into one page. It keeps a running height, which sets each line's baseline y, and
 * a running text length. It also hit-tests taps against images in image-list rows. init clears the
 * page for reuse.
 */
package com.solviro.reader.page;

import com.solviro.reader.util.Constants;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

//分页信息
public class Page {
	// 页中的行列表
	private List<Line> lines = new ArrayList<Line>();
	// 总高度
	private int height = 0;

	// 总长度
	private int textLength = 0;

	// 初始化
	public void init() {
		lines.clear();
		height = 0;
		textLength = 0;
	}

	// 得到line列表
	public List<Line> getList() {
		return lines;
	}

	// 添加一行
	public void addLine(Line line, int spal) {
		lines.add(line);
		// Example: spal 10 and a first line of height 35 and baseline 28 give y 28 and a page
		// height of 45. A second line with baseline 28 then gets y 73.
		line.setY(height + line.getBaseHeight());
		height += line.getHeight() + spal;
		textLength += line.getTextLength();
	}

	// 得到长度
	public int getTextLength() {
		return textLength;
	}

	// 得到高度
	public int getHeight() {
		return height;
	}

	// 判断是否为空
	public boolean isEmpty() {
		return lines.size() == 0;
	}

	// 判断是否点击到了bitmap
	public boolean checkBitmapClick(float x, float y, int bitmapId) {
		boolean b = false;
		for (int j = 0; j < lines.size(); j++) {
			Line line = lines.get(j);
			// Only image-list rows with a non-null image list are searched; every other row type
			// is skipped.
			if (line.getType() != Line.TYPE_IMAGE_LIST) {
				continue;
			}
			if (line.getImageList() != null) {
				int size = line.getImageList().size();
				for (int i = 0; i < size; i++) {
					Image imageLine = line.getImageList().get(i);

					LogUtil.logd("click", String.format("x=%f, y=%f", x, y));

					LogUtil.logd("img", String.format("x=%f, y=%f", imageLine.getX(), imageLine.getY()));
					// id相同，且点击位置在范围中
					if (imageLine.getId() == bitmapId) {
						// The image box is shifted by Constants.offx and offy into the coordinates
						// of the tap.
						float rightX = imageLine.getX() + imageLine.getWidth() + Constants.offx;
						float leftX = imageLine.getX() + Constants.offx;
						float topY = imageLine.getY() + Constants.offy;
						float bottomY = imageLine.getY() + imageLine.getHeight() + Constants.offy;

						LogUtil.logd("img", String.format("rightX=%f, leftX=%f, topY=%f, bottomY=%f",
								rightX, leftX, topY, bottomY));

						// Strict comparisons, so a tap exactly on an edge does not count. The
						// break leaves only the inner loop; once b is true, it stays true while
						// the remaining rows are scanned.
						if (x > leftX && x < rightX && y > topY && y < bottomY) {
							b = true;
							break;
						}

					}

				}
			}

		}
		return b;
	}

}
