package com.solviro.reader.model.service;

import com.solviro.reader.page.Page;

import java.util.List;

/**
 * A reading position is the count of characters before a page, so it survives a change of font
 * size or spacing that cuts the chapter into other pages.
 */
public class ReadService {

	public static int getPositionByIndex(List<Page> pageList, int index) {
		int position = 0;
		if (pageList == null) {
			return position;
		}
		for (int i = 0; i < index && i < pageList.size(); i++) {
			position += pageList.get(i).getTextLength();
		}
		return position;
	}

	/** The page holding the character at position; the last page for a position past the end. */
	public static int getIndexByPosition(List<Page> pageList, int position) {
		if (pageList == null || pageList.isEmpty()) {
			return 0;
		}
		int start = 0;
		for (int i = 0; i < pageList.size(); i++) {
			start += pageList.get(i).getTextLength();
			if (position < start) {
				return i;
			}
		}
		return pageList.size() - 1;
	}
}
