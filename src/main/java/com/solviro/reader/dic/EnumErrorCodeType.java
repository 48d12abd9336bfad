/*
 * Maps numeric error codes to short lowercase text tags, and getEnum turns a received code back
 * into its constant.
 */
package com.solviro.reader.dic;

public enum EnumErrorCodeType {

    NONE(0x00, "none"),

    NO_OBJECT(0x01, "no-object"),

    NO_LOGIN(0x02, "no-login"),

    PAY_NO_MONEY(0x03, "no-money"),

    PAY_FAIL(0x04, "buy-fail"),

    PAY_NEED(0x05, "buy-need"),


	/**
	 * Codes jump here from 0x05 to 0x29, so any code from 0x06 through 0x28 resolves to null.
	 */
	DOWNLOAD_CHAPTER_CONTENT_ERROR(0x29, "download_chapter_content_error"),

	CHECK_CHAPTER_CONTENT_ERROR(0x2A, "check_chapter_content_error");

	private int value;
    private String desc;

    private EnumErrorCodeType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search by code that returns null for any unmatched value, negatives included.
     */
    public static EnumErrorCodeType getEnum(int value) {
        for (int i = 0; i < EnumErrorCodeType.values().length; i++) {
            if (EnumErrorCodeType.values()[i].getValue() == value) {
                return EnumErrorCodeType.values()[i];
            }
        }
        return null;
    }
}
