package com.solviro.reader.dic;

/**
 * The kinds of account entries in the spending history; the value is the type in
 * /accounts/pay/history/detail/<value>.
 */
public enum EnumConsumeType {
	TOPUP(1, "充值"),
	CHAPTER(2, "订阅章节"),
	TAKEPRIZE(3, "领奖"),
	REFUND(4, "退款"),
	TRANSFER(5, "转账"),
	TAKEHONGBAO(6, "领取红包"),
	HONGBAOREFUND(7, "红包退回"),
	REWARDREFUND(8, "打赏退回"),
	LOTTERYAWARDS(9, "抽奖奖励"),
	REWARD(10, "打赏");

	private final int value;
	private final String desc;

	EnumConsumeType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}

	/** By name ("TOPUP") or by value ("1"); null for anything else. */
	public static EnumConsumeType getEnumConsumeType(String type) {
		for (EnumConsumeType t : values()) {
			if (t.name().equals(type) || String.valueOf(t.value).equals(type)) {
				return t;
			}
		}
		return null;
	}
}
