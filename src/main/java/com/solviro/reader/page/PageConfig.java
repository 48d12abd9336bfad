/*
 * Sorts each character into one of seven categories and looks up a fixed boolean for a pair of
 * characters. The first character picks the row and the second picks the column.
 */
package com.solviro.reader.page;

public class PageConfig {
	/**
	 * Rows and columns follow the category numbers 0 to 6 returned by charCategory. Row 3 is all
	 * true, as are columns 4 and 5. For example, fusion('a', '1') reads row 1, column 2, which is
	 * true.
	 */
	private static final boolean fusionTable[][] = new boolean[][] {
	// 汉 英 数 左 右 缩 其
			{ /*汉*/false, false, false, false, true, true, false },
			{ /*英*/false, true, true, false, true, true, false },
			{ /*数*/false, true, true, false, true, true, false },
			{ /*左*/true, true, true, true, true, true, true },
			{ /*右*/false, false, false, false, true, true, false },
			{ /*缩*/false, true, true, false, true, true, false },
			{ /*其*/false, false, false, false, true, true, false },
	};

	public static boolean fusion(char c1, char c2) {
		return fusionTable[charCategory(c1)][charCategory(c2)];
	}

	private static int charCategory(final char c) {
		int category = 0;
		// The checks run in order and the first match wins. The space and the newline are both in
		// the category 4 string.
		if ('一' <= c && c <= '龻') {
			// 汉字
			category = 0;
		} else if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')) {
			// 英文
			category = 1;
		} else if (('0' <= c && c <= '9')) {
			// 数字
			category = 2;
		} else if ("(<[{‘“〔［〈《「『【＜（〖｛".indexOf(c) > -1) {
			// 左括
			category = 3;
		} else if ("\n \"!),:;>]}·”’∶　、。〉》」』】〕〗！＂），．：；＞？］｝…%"
				.indexOf(c) > -1) {
			// 右括、标点
			category = 4;
		} else if (".'".indexOf(c) > -1) {
			// 缩写
			category = 5;
		} else {
			// 其他
			category = 6;
		}
		return category;
	}
}
