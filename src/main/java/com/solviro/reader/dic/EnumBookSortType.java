package com.solviro.reader.dic;

/**
 * The library's sort orders, found by the label the sort buttons show; the value is the "sort" of
 * the /all query.
 */
public enum EnumBookSortType {
	UPDATE(0, "最近更新"),
	CLICK(1, "点击最多"),
	FOLLOW(2, "收藏最多"),
	WORDS(3, "字数最多"),
	NEWEST(4, "最新上架");

	private final int value;
	private final String name;

	EnumBookSortType(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	/** Null for a label that is no sort order. */
	public static EnumBookSortType getEnumByName(String name) {
		for (EnumBookSortType t : values()) {
			if (t.name.equals(name)) {
				return t;
			}
		}
		return null;
	}
}
