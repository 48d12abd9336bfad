package com.solviro.reader.dic;

/**
 * A chapter's "type" in the catalog; ordinary chapters have 0. A thanks chapter is the author's
 * note that opens some books, skipped when the first readable chapter is looked for.
 */
public enum EnumChapterType {
	THANKS(1);

	private final int value;

	EnumChapterType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
