/*
 * Lists the seven list modes of BookArrayAdapterNew. Each mode carries an int value and a
 * description string.
 */
package com.solviro.reader.activity.home.adapter;

public enum BookArrayAdapterNew$EnumBookArrayLayoutType {
	LAYOUT_0(0, ""), LAYOUT_1(1, ""), LAYOUT_2(2, ""), LAYOUT_3(3, ""), LAYOUT_4(4, ""), LAYOUT_5(5, ""), LAYOUT_6(6, "");

	private int value;
	private String description;

	BookArrayAdapterNew$EnumBookArrayLayoutType(int value, String description) {
		this.value = value;
		this.description = description;
	}

	public int getValue() {
		return value;
	}

	public String getDes() {
		return description;
	}

	/**
	 * Searches values() in order and returns null when no constant matches, for example
	 * getEnum(7).
	 */
	public static BookArrayAdapterNew$EnumBookArrayLayoutType getEnum(int typeId) {
		for (BookArrayAdapterNew$EnumBookArrayLayoutType type : BookArrayAdapterNew$EnumBookArrayLayoutType.values()) {
			if (type.getValue() == typeId) {
				return type;
			}
		}
		return null;
	}
}
