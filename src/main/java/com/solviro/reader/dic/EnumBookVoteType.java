package com.solviro.reader.dic;

/**
 * The ticket a vote spends, per site: the monthly ticket (月票) and the recommendation ticket (推荐票).
 * The value is the "type" sent to /book/vote/<bookId>.
 */
public enum EnumBookVoteType {
	MONTHLY(1),
	SUPPORT(2),
	RUOCHUMONTHLY(3),
	RUOCHUSUPPORT(4),
	RUOXIA_MONTHLY(5),
	RUOXIA_SUPPORT(6),
	SNDREAM_MONTHLY(7),
	SNDREAM_SUPPORT(8);

	private final int value;

	EnumBookVoteType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
