package com.solviro.reader.util;

/**
 * The "code" of a refused server reply.
 */
public enum EnumInfo {
	ACCOUNTS_NO_LOGIN("ac-62", "请先登录"),
	PAYED_NEED("pa-01", "本章需要购买"),
	PAY_FAIL("pa-02", "购买失败"),
	PAY_MONEY_INSUFFICIENT("pa-03", "余额不足"),
	OBJECT_NOT_EXIST("ob-01", "内容不存在");

	private final String code;
	private final String desc;

	EnumInfo(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	/** Null for an unknown code. */
	public static EnumInfo getEnum(String code) {
		for (EnumInfo info : values()) {
			if (info.code.equals(code)) {
				return info;
			}
		}
		return null;
	}
}
