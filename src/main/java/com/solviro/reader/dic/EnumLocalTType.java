/*
 * Enumerates shelf-loading events, from where a reload comes from to what the shelf shows and
 * logout, each with a numeric code and a label; getEnum maps a code back to its constant.
 */
package com.solviro.reader.dic;

public enum EnumLocalTType {

    /**
     * The only entry with an empty label; codes run from 0x00 to 0x08 with no gaps.
     */
    NONE(0x00, ""),

    RELOAD_SHELF_FROM_NET(0x01, "从网络加载书架"),

    RELOAD_SHELF_FROM_DB(0X02, "从本地加载书架"),

    RELOAD_SHELF_NO_NEED(0X03, "书架无更新内容"),

    SHELF_SHOW_EMPTY(0X04, "显示空书架"),

    SHELF_SHOW_ADD(0X05, "加载书籍"),

    SHELF_SHOW_ADD_END(0X06, "更新完毕"),

    SHELF_SHOW_NO_UPDATE(0X07, "没有更新"),

    SHELF_LOGOUT(0X08, "用户退出");

    private int value;
    private String desc;

    private EnumLocalTType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public static EnumLocalTType getEnum(int value) {
        for (int i = 0; i < EnumLocalTType.values().length; i++) {
            if (EnumLocalTType.values()[i].getValue() == value) {
                return EnumLocalTType.values()[i];
            }
        }
        return null;
    }
}
