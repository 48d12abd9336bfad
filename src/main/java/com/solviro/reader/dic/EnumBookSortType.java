package com.solviro.reader.dic;

/**
 * The library's categories, found by the label the category buttons show; the value is the "sort"
 * of the /all query, the sortId that the category screen's list (/sort/list) gives, 0 for all.
 */
public enum EnumBookSortType {
	ALL(0, "全部"),
	FANTASY(1, "玄幻"),
	CITY(2, "都市"),
	SCIENCE_FICTION(3, "科幻");

	private final int value;
	private final String name;

	EnumBookSortType(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	/** Null for a label that is no category. */
	public static EnumBookSortType getEnumByName(String name) {
		for (EnumBookSortType t : values()) {
			if (t.name.equals(name)) {
				return t;
			}
		}
		return null;
	}
}
