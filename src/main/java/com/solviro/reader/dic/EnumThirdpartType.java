/*
 * Defines login account kinds as byte codes 1 to 7 with labels, resolved from a stored byte
 * through getEnum.
 */
package com.solviro.reader.dic;

/**
 * Desc: 第三方登录类型
 */
public enum EnumThirdpartType {

    SINA((byte) 0X01, "新浪"),  // 新浪

    TENCENT((byte) 0X02, "腾讯"),  // 腾讯

    BAIDU((byte) 0X03, "百度"),  // 百度

    WEIXIN((byte) 0X04, "微信"),  // 微信

    YOUKE((byte) 0X05, "游客"),  // 游客

    MOBILE((byte) 0X06, "手机号"),  // 手机号

    MOBILE_NOPASS((byte) 0X07, "手机号-无密码");  // 手机号

    private byte value;
    private String desc;

    private EnumThirdpartType(byte value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public byte getValue() {
        return value;
    }

    /**
     * Compares bytes directly, so an int code must be cast to byte before the call; a code of 0 or
     * above 7 yields null.
     */
    public static EnumThirdpartType getEnum(byte value) {
        for (int i = 0; i < EnumThirdpartType.values().length; i++) {
            if (EnumThirdpartType.values()[i].getValue() == value) {
                return EnumThirdpartType.values()[i];
            }
        }
        return null;
    }
}
