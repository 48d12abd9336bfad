package com.solviro.reader.util;

/**
 * Numeric "code" of a refused post (review, reply).
 */
public enum EnumResultType {
	NOLOGIN(1, "请先登录"),
	NOACTIVE(2, "账号未激活，请先验证邮箱"),
	NORIGHT(3, "没有权限"),
	TOOFAST(4, "发表太快，请稍后再试"),
	SHUTUP(5, "您已被禁言");

	private final int value;
	private final String desc;

	EnumResultType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/** The text for code, or "" when it has none. */
	public static String getHumanDesc(int code) {
		for (EnumResultType type : values()) {
			if (type.value == code) {
				return type.desc;
			}
		}
		return "";
	}
}
